/*
 * Three answers: no prompt, a rating prompt or a sharing prompt.
 */
package com.raldator.zh.bafenyilib.util.Enum;

/**
 * Which activity prompt BFYActiveWindow.isShowScoreOrShare asks for.
 */
public enum ShowActiveWindowType {
    ShowActiveWindowTypeNone,
    ShowActiveWindowTypeScore,
    ShowActiveWindowTypeShare
}
