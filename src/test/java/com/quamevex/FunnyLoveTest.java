/*
 * Robolectric tests that walk the four-step love-note wizard on a freshly launched activity. Each
 * step is a FunnyLoveParentFragment whose bean collects the choice. Step one must reject bad,
 * empty and non-Chinese names with toasts, and accept a contact or a typed name. Step two pages
 * pictures that the stub server serves. Step three lists voice gifts from the database cache and
 * then from the server, and plays them. Going offline is simulated by pointing the HTTP proxy at a
 * refused port for the length of a block.
 */
package com.quamevex;

import static com.quamevex.TestSupport.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.quamevex.bean.response.GiftVoiceRBean;
import com.quamevex.db.DBHelper;
import com.quamevex.ui.activity.MainSlideActivity;
import com.quamevex.ui.fragment.FunnyLoveParentFragment;
import com.quamevex.ui.fragment.FunnyLoveStep1Fragment;
import com.quamevex.ui.fragment.FunnyLoveStep2Fragment;
import com.quamevex.ui.fragment.FunnyLoveStep3Fragment;
import com.quamevex.ui.fragment.FunnyLoveStep4Fragment;
import com.quamevex.util.SPString;

import cs.androidlib.util.SPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FunnyLoveTest {
    private final MainSlideActivity activity = TestSupport.launch();

    private void tap(int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle(100);
    }

    /**
     * Types the name into step one's field and taps next, which either toasts a warning or moves
     * on.
     */
    private void nameTa(String name) {
        ((EditText) activity.findViewById(R.id.bbName)).setText(name);
        tap(R.id.next);
    }

    /**
     * Casts the shown fragment, so call it only while a wizard step is in the content frame.
     */
    private FunnyLoveParentFragment step() {
        return (FunnyLoveParentFragment) content(activity);
    }

    @Test
    public void stepOneWarnsThenTakesAContactOrAChineseName() {
        tap(R.id.menuFunnyLove);
        // Each pair is an input and its expected toast, in turn: a word the app flags as bad, and
        // a lone line break. The line break is empty once breaks are removed, as the stored 小红
        // below shows. The last pair is a Latin name.
        String[][] warned = {{"傻逼", "表白君看到了不好的文字！"}, {"\n", "请填写Ta的名字"}, {"Tom", "请填写汉字"}};
        for (String[] nameAndWarning : warned) {
            nameTa(nameAndWarning[0]);
            assertEquals(nameAndWarning[1], ShadowToast.getTextOfLatestToast());
        }
        tap(R.id.getContact);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        TestSupport.pickContact(activity, pick, "李四", "13900000000");
        assertEquals("李四", ((EditText) activity.findViewById(R.id.bbName)).getText().toString());
        assertEquals("13900000000", step().getBean().getTel());
        // The same pick answered with no data must toast that contacts aren't supported.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals("不支持调用你手机里的通讯录，我们将尽快适配", ShadowToast.getTextOfLatestToast());

        // The trailing line break is dropped: the bean and the TaName setting both hold 小红.
        nameTa("小红\n");
        assertTrue(content(activity) instanceof FunnyLoveStep2Fragment);
        assertEquals("小红", step().getBean().getName());
        assertEquals("小红", SPUtils.getSetting().getString(SPString.TaName, null));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        TestSupport.idle(100);
        assertTrue(content(activity) instanceof FunnyLoveStep1Fragment);
    }

    @Test
    public void stepTwoPagesTheStoredPicturesBothWaysAndKeepsTheShownOne() throws Exception {
        StubServer server = TestSupport.server();
        tap(R.id.menuFunnyLove);
        nameTa("小红");
        assertEquals("For:小红", ((TextView) activity.findViewById(R.id.bbName)).getText().toString());
        NetworkImageView picture = activity.findViewById(R.id.picture);
        assertEquals("http://api.lovenote.example/files/love1.png", picture.getImageURL());
        // The picture loads on a background thread, so the test waits in real time until the
        // server has seen its request.
        TestSupport.waitFor(() -> server.requests.contains("GET /files/love1.png"));
        // Three nexts from love1 come back to love1, and one previous from it gives love3, so the
        // pictures wrap both ways.
        for (int i = 0; i < 3; i++) {
            tap(R.id.nextPic);
        }
        assertEquals("http://api.lovenote.example/files/love1.png", picture.getImageURL());
        tap(R.id.prePic);
        assertEquals("http://api.lovenote.example/files/love3.png", picture.getImageURL());
        tap(R.id.next);
        // The bean keeps the number of the picture shown when next was tapped, here 3.
        assertEquals(3, step().getBean().getImageId());
        assertTrue(content(activity) instanceof FunnyLoveStep3Fragment);
    }

    private GridView openStepThree() {
        activity.setContentFragment(new FunnyLoveStep3Fragment());
        TestSupport.idle(600);
        return (GridView) ((ViewGroup) activity.findViewById(R.id.voiceGiftContainer)).getChildAt(0);
    }

    @Test
    public void stepThreeShowsTheCacheThenTheServersListAndPlaysAVoice() throws Exception {
        // Offline, next must keep the user on step three.
        TestSupport.proxiedTo(TestSupport.refusedPort(), () -> {
            openStepThree();
            tap(R.id.next);
            assertTrue(content(activity) instanceof FunnyLoveStep3Fragment);
        });
        String voice = "http://api.lovenote.example/files/gift1.wav";
        // Tells the shadow media player that the voice lasts 1000 ms and prepares at once.
        // Collecting each created player's shadow lets the test inspect the app's player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        GridView grid = openStepThree();
        // Waits for the server's two gifts to fill the grid.
        TestSupport.waitFor(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.play).performClick();
        TestSupport.idle(100);
        assertEquals(DataSource.toDataSource(voice), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Idling the full 1000 ms lets playback complete, and the second tap must then start the
        // same player again.
        TestSupport.idle(1000);
        grid.getChildAt(0).findViewById(R.id.play).performClick();
        TestSupport.idle(100);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        tap(R.id.next);
        assertEquals(11, step().getBean().getVoiceId());
        assertTrue(content(activity) instanceof FunnyLoveStep4Fragment);
        // Leaving the step must release the player.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        GiftVoiceRBean old = new GiftVoiceRBean();
        old.setId(7);
        // Clearing first matters because the server list from above was cached, and the offline
        // check needs a cache of exactly one gift, with id 7.
        DBHelper.getFinalDB().deleteAll(GiftVoiceRBean.class);
        DBHelper.getFinalDB().saveList(Arrays.asList(old));
        TestSupport.proxiedTo(TestSupport.refusedPort(), () -> {
            assertEquals(1, openStepThree().getChildCount());
            tap(R.id.next);
            // With no play tapped, next takes the cached gift's id.
            assertEquals(7, step().getBean().getVoiceId());
        });
        GridView third = openStepThree();
        TestSupport.waitFor(() -> third.getChildCount() == 2);
        // Back online, the server's list replaces the cache. It holds two rows, the first in
        // insert order named 玫瑰, and the old gift 7 is gone.
        List<GiftVoiceRBean> cached = DBHelper.getFinalDB().findAll(GiftVoiceRBean.class);
        assertEquals(2, cached.size());
        assertEquals("玫瑰", cached.get(0).getName());
    }
}
