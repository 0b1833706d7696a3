/*
 * Covers the search history kept by SearchController and the follow flag returned by friend
 * search. The history test needs only a bare Robolectric activity. The friend test creates two
 * users and a token in StandInBackend's store and saves them as the current login before
 * searching.
 */
package com.velmefen.seeyou.search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.velmefen.seeyou.search.model.SearchFriendModel;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.util.UtilSaver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

	@Test
	public void historyPutsNewestFirstWithoutRepeatsAndShowsTen() {
		SearchController c = new SearchController(Robolectric.buildActivity(Activity.class).get());
		c.addNewKey2History("a");
		c.addNewKey2History("b");
		// Re-adding a moves it to the front instead of storing a second copy.
		c.addNewKey2History("a");
		assertArrayEquals(new String[]{"a", "b"}, c.getSearchHistory());
		for (int i = 0; i < 12; i++) c.addNewKey2History("k" + i);
		String[] h = c.getSearchHistory();
		assertEquals(10, h.length);
		// Twelve more keys push out the older ones; the newest, k11, comes first and only ten are
		// returned.
		assertEquals("k11", h[0]);
		c.clear();
		// After clear the history is null, not an empty array.
		assertEquals(null, c.getSearchHistory());
	}

	@Test
	public void followingAFriendShowsInTheSearch() {
		Activity a = Robolectric.buildActivity(Activity.class).get();
		JsonObject me = StandInBackend.store().newUser("我");
		JsonObject friend = StandInBackend.store().newUser("跑步达人甲");
		int meId = me.get("id").getAsInt(), fid = friend.get("id").getAsInt();
		UtilSaver.saveUserId(a, meId);
		UtilSaver.saveUserToken(a, StandInBackend.store().newToken(meId));
		List<SearchFriendModel> before = new SearchFriendController().getFriendList(a, "跑步达人甲", 1, 20);
		assertEquals(1, before.size());
		assertEquals(0, before.get(0).isfollow);
		// The follow call uses the saved token, and the same search then reports isfollow as 1.
		new CommunityHttpHelper().getAddFriendFollow(a, fid, 1);
		List<SearchFriendModel> after = new SearchFriendController().getFriendList(a, "跑步达人甲", 1, 20);
		assertEquals(1, after.get(0).isfollow);
	}
}
