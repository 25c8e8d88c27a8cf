/*
 * Callback for SFUtils that approves every replacement request without checking anything.
 */
package com.mitator.auth.utils;

/**
 * Package-private, so only classes in this package can create it.
 */
final class AlwaysReplaceListener implements
        SFUtils.OnReplaceListener {

    @Override
    public boolean onReplace() {
        return true; // 默认都替换
    }
}
