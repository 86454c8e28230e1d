/*
 * Puts a RegionPicker with cancel and confirm buttons into a full-width, focusable popup that
 * rises from the bottom. setSelectedRegion passes names through to the picker. On confirm, the
 * picker's current names are looked up as codes, and all four values go to the listener. Either
 * button dismisses the popup, whether or not a listener is set.
 */
package com.fentavik.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fentavik.R;

/**
 * 省市选择弹窗，从屏幕底部弹出
 */
public class RegionPopupWindow extends PopupWindow implements View.OnClickListener {
    private RegionPicker picker;
    private OnRegionSelectedListener listener;

    public RegionPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.region_popup_layout, null, false);
        setContentView(view);
        picker = (RegionPicker) view.findViewById(R.id.rp_region);
        view.findViewById(R.id.tv_region_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_region_confirm).setOnClickListener(this);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        setOutsideTouchable(true);
        // Being focusable, the popup takes input focus while it is shown, and a touch outside it
        // closes it.
        setFocusable(true);
    }

    public void setOnRegionSelectedListener(OnRegionSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Names that are not in the picker's data select its first entries.
     */
    public void setSelectedRegion(String province, String city) {
        picker.setSelection(province, city);
    }

    /**
     * Confirm reports the province and city codes and names shown in the picker.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_region_confirm && listener != null) {
            String province = picker.getPrivinceName();
            String city = picker.getCityName();
            // The codes are looked up from the same names that were just read, so each code
            // matches the name passed beside it.
            listener.onRegionSelected(picker.getProvinceCode(province), picker.getCityCode(city),
                    province, city);
        }
        dismiss();
    }

    public interface OnRegionSelectedListener {
        void onRegionSelected(int provinceCode, int cityCode, String province, String city);
    }
}
