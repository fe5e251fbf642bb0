/*
 * Collects the name for the first step of the funny-love flow and stores it in the bean shared
 * through getBean() before handing over to FunnyLoveStep2Fragment. The name is either typed into
 * the field or picked from the phone's contacts. A contact pick only fills the field and the
 * bean's name and phone number. The name is checked and saved only when next runs, which reads the
 * field again.
 */
package com.quamevex.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quamevex.BbApplication;
import com.quamevex.R;
import com.quamevex.ui.activity.MainSlideActivity;
import com.quamevex.util.Contact.Contact;
import com.quamevex.util.Contact.ContactUtils;
import com.quamevex.util.SPFUtil;

import cs.androidlib.App;
import cs.androidlib.ui.StringUtil;
import cs.androidlib.util.TextTools;

public class FunnyLoveStep1Fragment extends FunnyLoveParentFragment
{
    private EditText bbName;
    private Button next;
    private ImageView getContact;

    public FunnyLoveStep1Fragment(int actionBarType)
    {
        super(actionBarType);
    }

    /**
     * The no-argument constructor passes action bar type 2 to the parent, the same value the other
     * steps pass by default.
     */
    public FunnyLoveStep1Fragment()
    {
        super(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        requestContentBounceEnable(false);
        return super.initReflectView(inflater.inflate(R.layout.funny_love_step1_fragment, null));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle("趣味恋爱-Ta的名字");
    }

    private void next(View view)
    {
        String name = bbName.getText().toString();
        //去换行符
        name = TextTools.deleteN(name);
        // Checks run in a fixed order and stop at the first failure: a name on the application's
        // key list, then an empty name, then one that StringUtil.isMatchChineseCharacter rejects,
        // each with its own warning toast.
        if (BbApplication.getKeyList(App.getCurActivity()).contains(name))
        {
            App.ToastWarn("表白君看到了不好的文字！");
        }
        else
        {
            if (TextUtils.isEmpty(name))
            {
                App.ToastWarn("请填写Ta的名字");
            }
            else
            {
                if (!StringUtil.isMatchChineseCharacter(name))
                {
                    App.ToastWarn("请填写汉字");
                }
                else
                {
                    // Only a name that passed all three checks reaches the bean, which
                    // FunnyLoveStep2Fragment reads back for its caption, and the preferences
                    // through SPFUtil.
                    getBean().setName(name);
                    SPFUtil.setTaName(name);
                    MainSlideActivity.getObj().setContentFragment(new FunnyLoveStep2Fragment());
                }
            }
        }
    }

    private void getContact(View view)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        // Request code 1 is sent, but onActivityResult below never compares requestCode, so any
        // RESULT_OK delivered to this fragment is read as a contact pick.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            try
            {
                Uri uri = data.getData();
                Contact contact = new ContactUtils().getContacts(uri);
                getBean().setName(contact.getName());
                getBean().setTel(contact.getNumber());
                bbName.setText(contact.getName());
            }
            catch (Exception e)
            {
                // Any exception while reading the pick ends here with a toast, including a null
                // result intent; bean fields already set before the failure keep their new values.
                e.printStackTrace();
                App.Toast("不支持调用你手机里的通讯录，我们将尽快适配");
            }
        }
    }
}
