/*
 * Signals a non-200 HTTP reply; JsonRequester wraps it in a RuntimeException.
 */
package com.callevia.edu.exception;

public final class HttpStatusException extends ServiceException {
}
