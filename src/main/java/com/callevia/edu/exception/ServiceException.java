package com.callevia.edu.exception;

/**
 * 服务请求失败时抛出的异常
 */
public class ServiceException extends Exception {
	
}
