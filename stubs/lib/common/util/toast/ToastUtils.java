package lib.common.util.toast;

import f.c.a.a.m_2;

/**
 * Stand-in for the toast utility WebActivity calls: show(text) shows a short toast.
 */
public class ToastUtils {
    public static void show(String text) {
        m_2.l(text);
    }
}
