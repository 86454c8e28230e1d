/*
 * Shows a full-screen popup that wraps a CityPicker. Confirming reads the selected province, city
 * and country names from the picker, passes them to the registered AddressListener and dismisses;
 * cancel and the close area only dismiss. Callers may preset the picker through updateAddress
 * before showing it.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmetia.middleplugin.popup.BasePopupWindow;
import com.fentavik.R;
import com.fentavik.view.citypicker.CityPicker;

/**
 * 用于省市区选择的对话框
 *
 */
public class CityPickerDialog extends BasePopupWindow {
    private View contentView;

    private CityPicker picker;

    private TextView confirmView;

    private TextView cancelView;
    private RelativeLayout closeView;

    private String province = "", city = "", country = "";

    public CityPickerDialog(Context context) {
        // The layout is inflated without a parent, so bindViews must run after this and after
        // setContentView, because it finds the child views through contentView.
        contentView = LayoutInflater.from(context).inflate(
                R.layout.citypicker_layout, null, false);
        super.setContentView(contentView);
        setAnimationStyle(R.style.citypicker_Animation);
        bindViews();
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void bindViews() {

        picker = (CityPicker) contentView.findViewById(R.id.citypicker);
        confirmView = (TextView) contentView.findViewById(R.id.confirm);
        cancelView = (TextView) contentView.findViewById(R.id.cancel);
        closeView = (RelativeLayout) contentView.findViewById(R.id.rl_close_view);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Names are read when confirm is tapped rather than tracked during scrolling, so
                // they match whatever the wheels show at that moment.
                province = picker.getPrivinceName();
                city = picker.getCityName();
                country = picker.getCountryName();

                // With no listener registered, the selection is still read and the popup still
                // closes.
                if (listener != null) {
                    listener.onAddressSelected(province, city, country);
                }
                dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface AddressListener {
        void onAddressSelected(String prvName, String cityName, String countryName);
    }

    private AddressListener listener;

    public void setListener(AddressListener listener) {
        this.listener = listener;
    }

    /**
     * 设置省份，城市，国家，此处输入应该和省，市区数据一致
     */
    public void updateAddress(String prv, String city, String country) {
        // Delegates to the picker, so the names passed in must match entries in its province, city
        // and district data.
        picker.updateAddress(prv, city, country);
    }

}
