/*
 * List adapter for delivery addresses. Each row shows the recipient name, the mobile number and a
 * default-address marker. It also shows the province, city, county and street joined together,
 * with a line break after the first 15 characters. Row views are recycled through a ViewHolder
 * stored as the view's tag.
 */
package com.example.newniceclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvirio.android.R;
import com.example.newniceclient.bean.DeliveryAddressBean;

import java.util.List;

/**
 * description: 收货地址列表的adapter
 */
public class AddressAdapter extends BaseAdapter {
    Context context;
    List<DeliveryAddressBean> mAddressList;

    public AddressAdapter(Context context, List<DeliveryAddressBean> mAddressList) {
        this.context = context;
        this.mAddressList = mAddressList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return mAddressList == null ? 0 : mAddressList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean, so callers that want the address must index
        // mAddressList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View conterView, ViewGroup parent) {
        ViewHolder mHolder;
        if (conterView == null) {
            // Inflated with a null parent, so layout_* attributes on the row's root element are
            // not applied.
            conterView = LayoutInflater.from(context).inflate(R.layout.item_address, null);
            mHolder = new ViewHolder();

            mHolder.rel_address = (RelativeLayout) conterView.findViewById(R.id.rel_address);    //地址整体布局
            mHolder.tv_people_name = (TextView) conterView.findViewById(R.id.people_name);        //收货人姓名
            mHolder.tv_phone_num = (TextView) conterView.findViewById(R.id.phone_num);            //收货人手机号
            mHolder.tv_address = (TextView) conterView.findViewById(R.id.address);                //收货地址
            mHolder.address_default = (ImageView) conterView.findViewById(R.id.address_default);    //默认地址
            conterView.setTag(mHolder);
        } else {
            // A recycled row reuses the holder created when it was first inflated.
            mHolder = (ViewHolder) conterView.getTag();
        }


        DeliveryAddressBean mBean = mAddressList.get(position);

        mHolder.tv_people_name.setText(mBean.getPeopleName());
        mHolder.tv_phone_num.setText(mBean.getMobile());

        // Both branches set visibility because a recycled row may still show the marker from an
        // earlier address.
        if (mBean.isDefault()) {    //判断是否默认地址
            mHolder.address_default.setVisibility(View.VISIBLE);
        } else {
            mHolder.address_default.setVisibility(View.GONE);
        }

        // The four parts are joined with no separator between them.
        String address = mBean.getProvince() + mBean.getCity() + mBean.getCounty() + mBean.getStreet();

        //超过15个字符时换行显示
        if (address.length() > 15) {
            // For example, a 20-character address becomes its first 15 characters, a newline, and
            // then the remaining 5.
            String addressOne = address.substring(0, 15) + "\n";

            String addressTwo = address.substring(15);
            address = addressOne + addressTwo;
        }
        mHolder.tv_address.setText(address);
        mHolder.rel_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        return conterView;
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        public TextView tv_people_name;        //收货人姓名
        public TextView tv_phone_num;        //收货人手机号
        public RelativeLayout rel_address; //地址整体布局
        public TextView tv_address; //收货地址
        public ImageView address_default; //默认地址
    }
}
