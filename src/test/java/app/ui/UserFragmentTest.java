package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.zenlerel.R;
import com.zenlerel.activity.CreatorCenterActivity;
import com.zenlerel.activity.FollowListActivity;
import com.zenlerel.activity.IndexActivity;
import com.zenlerel.activity.LoginOrSignActivity;
import com.zenlerel.activity.ManageActivity;
import com.zenlerel.activity.SeeLogActivity;
import com.zenlerel.activity.SetActivity;
import com.zenlerel.activity.UserInfoActivity;
import com.zenlerel.activity.UserOrderActivity;
import com.zenlerel.activity.UserTest;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.zenlerel.activity.StandInScreens;

/** The main screen's user page: its header, its menu and its pages. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest extends StandInScreens {
    // Opens the user page from the main screen's button and lays out its menu.
    static UserFragment open(IndexActivity index) {
        index.findViewById(R.id.主页我的按钮).performClick();
        UserFragment user = (UserFragment) index.pages[2];
        user.functionList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        user.functionList.layout(0, 0, 1080, 600);
        return user;
    }

    // Each menu item opens the screen it names, or the sign-in while no one is signed in.
    static void checkMenu(IndexActivity index, UserFragment user, Class<?>... screens) {
        for (int i = 0; i < screens.length; i++) {
            user.functionList.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(screens[i].getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // Signed out, the page offers the sign-in (header and menu). Its pages are then built: the
    // image sub-page crashes on its hidden colour (GeneralWallpaperFragment.java:118).
    @Test
    public void signedOutUserPageOffersSignIn() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        UserFragment user = open(index);
        assertEquals(View.VISIBLE, user.loginRegisterText.getVisibility());
        assertEquals(View.GONE, user.usernameText.getVisibility());
        assertEquals(Arrays.asList("关注", "订单", "浏览记录", "设置"), user.menuItems);
        checkMenu(index, user, LoginOrSignActivity.class, LoginOrSignActivity.class, LoginOrSignActivity.class, SetActivity.class);
        user.userInfoLayout.performClick();
        assertEquals(LoginOrSignActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        assertThrows(StringIndexOutOfBoundsException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    // After a code login the page shows the user, and the creator's and admin's items by the
    // user's creator id and type; the user info opens. Its pages (bought, favourites) then crash
    // as above, before the favourites list that the stand-in holds for the token can show.
    @Test
    public void signedInUserPageShowsUserAndMenu() throws Exception {
        UserTest.codeLogin("123456");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        UserFragment user = open(index);
        assertEquals("阿明", user.usernameText.getText().toString());
        assertEquals("id:u1", user.idText.getText().toString());
        assertEquals(View.GONE, user.loginRegisterText.getVisibility());
        checkMenu(index, user, FollowListActivity.class, UserOrderActivity.class, SeeLogActivity.class, SetActivity.class,
                CreatorCenterActivity.class, ManageActivity.class);
        user.userInfoLayout.performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        assertThrows(StringIndexOutOfBoundsException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }
}
