package com.example.newniceclient.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Item source for a wheel view: the item count, a view for each index, and a view for empty slots.
 * cachedView may be null; when it is not, it can be reused. Registered observers are told when the
 * data changes.
 */
public interface WheelViewAdapter {
    /**
     * 返回wheel 列表条目数据
     * @return the items count
     */
    public int getItemsCount();

    /**
     * 返回wheel 列表项
     * @param index 项目索引
     * @param cachedView 一个View，可以被重新使用, 或者是空的
     * @param parent the parent ViewGroup
     * @return 指定项目的视图
     */
    public View getItem(int index, View cachedView, ViewGroup parent);
    
    
    /**
     * 返回wheel 空条目的视图
     * @param cachedView 一个View，可以被重新使用, 或者是空的
     * @param parent the parent ViewGroup
     * @return 空条目的视图
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 注册一个适配器 DataSetObserver
     * @param observer the {@link DataSetObserver}
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销一个适配器DataSetObserver
     * @param observer the {@link DataSetObserver}
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
