/*
 * Shows the current user's technology achievements for a fair as a multi-select list and records
 * which industry each chosen one belongs to. All selections live in one map keyed by achievement
 * id, so they survive paging and view recycling. Tapping a row adds or removes its key. Tapping
 * the industry label opens a dialog built from industryTypes that writes the chosen industry id
 * into the map. checkSelection confirms that every choice has an industry, and getSelectedIds and
 * getIdTypes turn the map into strings in insertion order.
 */
package com.fentavik.adapter.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmetia.middleplugin.utils.ToastUtil;
import com.ky.syntask.protocol.data.BaseResponse;
import com.ky.syntask.protocol.data.mode.BaseData;
import com.ky.syntask.request.ApiConfig;
import com.fentavik.R;
import com.fentavik.protocol.data.AllSearchResponse;
import com.fentavik.protocol.data.GetUserTecWithPageResponse;
import com.fentavik.protocol.data.UserSignInfoResponse;
import com.fentavik.view.recyclerview.MyRefreshRecyclerBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 项目报名第二步：当前用户的科技成果列表，可多选，每个选中的成果要选择所属行业
 */
public class ProjectSelectAdapter extends MyRefreshRecyclerBaseAdapter {

    private String fairId;
    /**
     * Starts empty rather than null, so industryName and chooseIndustry work before any types are
     * supplied.
     */
    private ArrayList<UserSignInfoResponse.IndustryType> industryTypes = new ArrayList<>();
    /**
     * 选中的成果id -> 所属行业id（0为未选行业）
     */
    private LinkedHashMap<Integer, Integer> selections = new LinkedHashMap<>();

    public ProjectSelectAdapter(Context context, String fairId) {
        super(context, context.getString(R.string.no_data_tip));
        this.fairId = fairId;
    }

    public void setIndustryTypes(ArrayList<UserSignInfoResponse.IndustryType> industryTypes) {
        // A null list is ignored and the previous types stay in use.
        if (industryTypes != null) {
            this.industryTypes = industryTypes;
        }
    }

    /**
     * 已报名的科技项目，作为预选
     */
    public void setPreDataList(ArrayList<UserSignInfoResponse.ProjectInfo> projects) {
        // Pre-selections keep the industry the server sent, e.g. project 3 with industryType 1
        // becomes 3→1. Putting an id that is already selected only overwrites its industry and
        // keeps its position.
        for (UserSignInfoResponse.ProjectInfo project : projects) {
            selections.put(project.id, project.industryType);
        }
        notifyDataSetChanged();
    }

    /**
     * 选中的成果id，逗号分隔，如 "3,7"
     */
    public String getSelectedIds() {
        String ids = "";
        for (Integer id : selections.keySet()) {
            // Example: keys 3 then 7 build "" → "3" → "3,7". An empty map yields "".
            ids += (ids.length() > 0 ? "," : "") + id;
        }
        return ids;
    }

    /**
     * 每个选中的成果都要选了所属行业
     */
    public boolean checkSelection() {
        // Stops at the first selection whose industry is 0 or negative, shows a toast and returns
        // false. A new tap stores 0, so such a row fails until an industry is chosen. An empty
        // selection passes.
        for (Integer type : selections.values()) {
            if (type <= 0) {
                ToastUtil.showToast(mContext, "请选择项目的所属行业");
                return false;
            }
        }
        return true;
    }

    /**
     * 选中的成果及其行业，如 "3:1,7:4"
     */
    public String getIdTypes() {
        String idTypes = "";
        for (Map.Entry<Integer, Integer> entry : selections.entrySet()) {
            // Example: {3→1, 7→4} gives "3:1,7:4", ordered by when each id was first selected or
            // pre-selected.
            idTypes += (idTypes.length() > 0 ? "," : "") + entry.getKey() + ":" + entry.getValue();
        }
        return idTypes;
    }

    private String industryName(int id) {
        // Linear search. An id that is not in the list, including the 0 of an unchosen industry,
        // falls through to the prompt text.
        for (UserSignInfoResponse.IndustryType type : industryTypes) {
            if (type.id == id) {
                return type.name;
            }
        }
        return "请选择行业";
    }

    private void chooseIndustry(final int tecId) {
        // The dialog items follow industryTypes order, so the clicked position `which` indexes the
        // same list to recover the industry id.
        String[] names = new String[industryTypes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = industryTypes.get(i).name;
        }
        new AlertDialog.Builder(mContext).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Overwrites this achievement's industry without changing its place in the map,
                // then rebinds so the label shows the new name.
                selections.put(tecId, industryTypes.get(which).id);
                notifyDataSetChanged();
            }
        }).show();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AllSearchResponse.TecInfo info = (AllSearchResponse.TecInfo) mDataList.get(position);
        // A null entry returns before binding, so the recycled holder keeps what it last showed.
        if (info == null) {
            return;
        }
        SelectViewHolder viewHolder = (SelectViewHolder) holder;
        // Selection is read from the map rather than the row object, so recycled holders always
        // show the current state.
        final boolean selected = selections.containsKey(info.id);
        viewHolder.titleView.setText(info.tecName);
        viewHolder.selectView.setBackgroundResource(selected ? R.drawable.checked_mark : R.drawable.unchecked_mark);
        viewHolder.industryView.setVisibility(selected ? View.VISIBLE : View.GONE);
        if (selected) {
            viewHolder.industryView.setText(industryName(selections.get(info.id)));
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `selected` is fixed at bind time. This holds because every change calls
                // notifyDataSetChanged, which rebinds rows with fresh values.
                if (selected) {
                    selections.remove(info.id);
                } else {
                    // A newly selected achievement starts with industry 0, meaning "not chosen".
                    selections.put(info.id, 0);
                }
                notifyDataSetChanged();
            }
        });
        viewHolder.industryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseIndustry(info.id);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.project_select_item, parent, false);
        return new SelectViewHolder(view);
    }

    @Override
    public String onGetPageParameterKey() {
        // The page number is sent under "pageIndex".
        return "pageIndex";
    }

    @Override
    public Class<? extends BaseResponse> onGetResponseType() {
        return GetUserTecWithPageResponse.class;
    }

    @Override
    public String onGetUrl() {
        return ApiConfig.getInstance().userTecListUrl;
    }

    @Override
    public ArrayList<? extends BaseData> onRefreshData(BaseResponse data, int page) {
        GetUserTecWithPageResponse response = (GetUserTecWithPageResponse) data;
        if (response != null && response.data != null) {
            // The page's list sits one level down, in response.data.data. The method returns null
            // when the response or its data is missing.
            return response.data.data;
        }
        return null;
    }

    @Override
    public void onSetRequestParams(HashMap<String, String> params, int page) {
        params.put("pageSize", "10");
        // Ten achievements per page, limited to this fair.
        params.put("eId", "" + fairId);
    }

    private class SelectViewHolder extends RecyclerView.ViewHolder {
        ImageView selectView;
        TextView titleView;
        TextView industryView;

        SelectViewHolder(View view) {
            super(view);
            selectView = (ImageView) view.findViewById(R.id.iv_project_select);
            titleView = (TextView) view.findViewById(R.id.tv_project_select_title);
            industryView = (TextView) view.findViewById(R.id.tv_project_select_industry);
        }
    }
}
