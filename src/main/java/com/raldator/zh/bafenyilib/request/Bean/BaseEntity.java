/*
 * Generic answer wrapper; code and msg are parsed, but only data is read.
 */
package com.raldator.zh.bafenyilib.request.Bean;

/**
 * The backend's answer: a code, a message and its data.
 */
public class BaseEntity<T> {
    private String code;
    private String msg;
    private T data;

    public T getData() {
        return data;
    }
}
