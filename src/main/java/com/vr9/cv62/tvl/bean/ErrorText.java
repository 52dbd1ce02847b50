/*
 * Declares an empty class with no fields or methods, so it carries no data.
 */
package com.vr9.cv62.tvl.bean;

public class ErrorText {
}
