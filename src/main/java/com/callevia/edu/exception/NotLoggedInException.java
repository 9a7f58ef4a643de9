package com.callevia.edu.exception;

/**
 * 在进行Http请求前如果用户还未登录,抛出该异常
 */
public final class NotLoggedInException extends ServiceException {
}
