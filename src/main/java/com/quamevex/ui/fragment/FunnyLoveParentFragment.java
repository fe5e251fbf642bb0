/*
 * Every step gets the same static FunnyLoveBean from getBean, so data entered in one step stays
 * for the next and for later runs of the flow.
 */
package com.quamevex.ui.fragment;

import com.quamevex.bean.local.FunnyLoveBean;

/**
 * A step of the funny-love flow.
 */
public abstract class FunnyLoveParentFragment extends AppFragment {
    private static final FunnyLoveBean bean = new FunnyLoveBean();

    public FunnyLoveParentFragment(int actionBarType) {
        super(actionBarType);
    }

    /**
     * The bean that all the steps share.
     */
    public FunnyLoveBean getBean() {
        return bean;
    }
}
