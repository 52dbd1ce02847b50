/*
 * Three update outcomes, from no prompt to an update that can't be skipped.
 */
package com.raldator.zh.bafenyilib.util.Enum;

/**
 * What BFYMethod.getUpdateType decides: no prompt, an update prompt or a forced update.
 */
public enum ShowUpdateType {
    ShowUpdateTypeNone,
    ShowUpdateTypeUpdate,
    ShowUpdateTypeForceUpdate
}
