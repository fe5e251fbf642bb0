/*
 * Third step of the funny-love flow: shows a two-column grid of voice gifts, plays a voice on
 * request, and stores a voice id in the shared bean before opening FunnyLoveStep4Fragment. The
 * grid is built half a second after the activity is created. fillData then fills
 * giftVoiceRBeanList from the local FinalDb cache and from the getGiftList server call, which also
 * rewrites that cache. Item views receive playVoiceHandler, whose messages carry a url that the
 * fragment's single MediaPlayer plays, and onStop releases that player.
 */
package com.quamevex.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.ImageLoader;
import com.quamevex.R;
import com.quamevex.bean.response.GiftVoiceRBean;
import com.quamevex.bean.send.GetGiftListSBean;
import com.quamevex.db.DBHelper;
import com.quamevex.net.API;
import com.quamevex.net.CallBack4;
import com.quamevex.ui.activity.MainSlideActivity;
import com.quamevex.ui.view.FunnyVoiceItemView;

import cs.androidlib.BaseLog;
import cs.androidlib.util.CallBack;

import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

public class FunnyLoveStep3Fragment extends FunnyLoveParentFragment
{
    private Button next;
    private LinearLayout voiceGiftContainer;
    private GridView voiceContainer;
    private VoiceAdapter voiceAdapter;
    private ImageLoader imageLoader;
    private MediaPlayer mediaPlayer;
    private PlayVoiceHandler playVoiceHandler;
    /**
     * The voice that next stores; it is only ever set to the first entry of the list that arrived
     * last, not to a clicked item.
     */
    private GiftVoiceRBean data;
    private ArrayList<GiftVoiceRBean> giftVoiceRBeanList;

    public FunnyLoveStep3Fragment(int actionBarType)
    {
        super(actionBarType);
    }

    public FunnyLoveStep3Fragment()
    {
        super(2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        requestContentBounceEnable(false);
        return super.initReflectView(inflater.inflate(R.layout.funny_love_step3_fragment, null));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // init runs 500 ms later on the UI thread through the button's message queue, so the grid
        // and adapter do not exist until then, and next returns early while data is still null.
        next.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                init();
            }
        }, 500);
    }

    public void next(View view)
    {
        // data is the first entry of the cached list, then of the server's list once it arrives.
        // Until then there is no voice to store.
        if (data == null)
        {
            return;
        }
        getBean().setVoiceId(data.getId());
        MainSlideActivity.getObj().setContentFragment(new FunnyLoveStep4Fragment());
    }

    private void init()
    {
        playVoiceHandler = new PlayVoiceHandler();
        imageLoader = API.getImageLoader();
        setActionBarTitle("趣味恋爱-送Ta的声音");
        // The GridView is created in code and only added to voiceGiftContainer in fillData; clicks
        // on a cell are only logged.
        voiceContainer = new GridView(getActivity());
        voiceContainer.setSelector(new ColorDrawable(Color.TRANSPARENT));
        voiceContainer.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                BaseLog.i("postion = " + position);
            }
        });
        voiceContainer.setNumColumns(2);
        // The list starts empty, so the adapter reports zero items until the cache or the server
        // fills it.
        giftVoiceRBeanList = new ArrayList<GiftVoiceRBean>();
        voiceAdapter = new VoiceAdapter();

        voiceContainer.setAdapter(voiceAdapter);
        fillData();
    }

    // show cached voices first, then refresh the list from the server
    private void fillData()
    {
        voiceGiftContainer.addView(voiceContainer);
        final FinalDb db = DBHelper.getFinalDB();
        // Cached rows arrive through a callback that switches to the UI thread before touching
        // data and the adapter; a null or empty result leaves the list empty to wait for the
        // server.
        new DBHelper().getData(GiftVoiceRBean.class, new CallBack4()
        {
            @Override
            public void onCall(ArrayList list)
            {
                if (list != null && list.size() > 0)
                {
                    giftVoiceRBeanList = list;
                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            data = giftVoiceRBeanList.get(0);
                            voiceAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });

        // Both branches send the same request with GetGiftListSBean("1"); when the table already
        // exists, the request is queued on the grid's message queue with zero delay instead of
        // being sent straight away.
        if (db.checkTableExist(GiftVoiceRBean.class))
        {
            voiceContainer.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    API.POST("http://api.lovenote.example/User/getGiftList", new GetGiftListSBean("1"), new CallBack()
                    {
                        @Override
                        public void onCall(final String content)
                        {
                            voiceContainer.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // The response is parsed as a JSON array; an empty array makes
                                    // get(0) throw before the cache is touched, otherwise the
                                    // table is cleared and refilled with the new list.
                                    giftVoiceRBeanList = (ArrayList<GiftVoiceRBean>) JSON.parseArray
                                            (content,
                                            GiftVoiceRBean.class);
                                    data = giftVoiceRBeanList.get(0);
                                    DBHelper.getFinalDB().deleteAll(GiftVoiceRBean.class);
                                    DBHelper.getFinalDB().saveList(giftVoiceRBeanList);
                                    voiceAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            }, 0);
        }
        else
        {
            API.POST("http://api.lovenote.example/User/getGiftList", new GetGiftListSBean("1"), new CallBack()
            {
                @Override
                public void onCall(final String content)
                {
                    voiceContainer.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            giftVoiceRBeanList = (ArrayList<GiftVoiceRBean>) JSON.parseArray(content, GiftVoiceRBean
                                    .class);
                            data = giftVoiceRBeanList.get(0);
                            DBHelper.getFinalDB().deleteAll(GiftVoiceRBean.class);
                            DBHelper.getFinalDB().saveList(giftVoiceRBeanList);
                            voiceAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Stopping, releasing and clearing the player here means the next play request builds a
        // fresh MediaPlayer.
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Created in init on the UI thread with the no-argument Handler constructor, so messages are
     * handled on that thread's looper; msg.obj must be the url String of the voice to play.
     */
    public class PlayVoiceHandler extends Handler
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            String url = (String) msg.obj;
            if (mediaPlayer != null)
            {
                // A playing player is stopped, and any used player reset, before a new data source is set.
                if (mediaPlayer.isPlaying())
                {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            }
            else
            {
                mediaPlayer = new MediaPlayer();
            }

            try
            {
                mediaPlayer.setDataSource(url);
                // prepare() is synchronous and blocks the handler's thread until the source is
                // ready to play.
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
            catch (Exception e)
            {
                // On any failure the player is released and cleared, so the next message starts
                // over with a new instance instead of one left in an error state.
                if (mediaPlayer != null)
                {
                    if (mediaPlayer.isPlaying())
                    {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                e.printStackTrace();
            }
        }
    }

    class VoiceAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // The count follows whatever list giftVoiceRBeanList currently points to, so replacing
            // the list and calling notifyDataSetChanged is enough to redraw.
            return giftVoiceRBeanList.size();
        }

        @Override
        public Object getItem(int position)
        {
            // getItem and getItemId return placeholders; getView reads the bean by position
            // directly.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            FunnyVoiceItemView view;
            if (convertView == null)
            {
                // The inflated root of funy_voice_item is cast to FunnyVoiceItemView, so the
                // layout's root must be that class; recycled cells are reused and rebound.
                view = (FunnyVoiceItemView) getActivity().getLayoutInflater().inflate(R.layout.funy_voice_item, null);
            }
            else
            {
                view = (FunnyVoiceItemView) convertView;
            }
            // Each cell is bound to its bean together with the shared ImageLoader and
            // playVoiceHandler.
            view.setData(giftVoiceRBeanList.get(position), imageLoader, playVoiceHandler);
            BaseLog.i(position);
            return view;
        }
    }
}
