/*
 * Abstract content provider base that holds a per-thread transaction flag, which starts null.
 */
package com.ixlerel.dev361940.app834284;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {

    private final ThreadLocal<Boolean> transactionFlag =
            new ThreadLocal<Boolean>();

}
