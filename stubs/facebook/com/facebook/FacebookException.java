// Stand-in for Facebook SDK FacebookException (sign-in service not rebuilt).
package com.facebook;

public class FacebookException extends RuntimeException {}
