package com.rennovia.taixinyi.ui.discover.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.ui.discover.BaseFragment;
import com.rennovia.taixinyi.ui.discover.ui.activity.InHospitalMustActivity;

/**
 * One tab of the delivery list, for the "goodsType" argument (1..3): that type's checklist
 * (NecessaryFirst/Second/ThirdFragment: the goods still to get, ticked off into the goods got),
 * and the edit button, which opens InHospitalMustActivity for the same type. The checklist loads
 * afresh each time this page resumes, so goods added or deleted there show on return.
 */
public class BaseNecessaryFragment extends BaseFragment {

    private int goodsType;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_base_necessary;
    }

    @Override
    protected void initViewsAndEvents() {
        goodsType = getArguments().getInt("goodsType");
        $(R.id.btnEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, InHospitalMustActivity.class).putExtra("goodsType", goodsType));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A visitor has no account, so no checklist of her own.
        if (getLoginInfo() == null) {
            return;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.necessary, goodsType == 1 ? new NecessaryFirstFragment()
                : goodsType == 2 ? new NecessarySecondFragment() : new NecessaryThirdFragment()).commit();
    }
}
