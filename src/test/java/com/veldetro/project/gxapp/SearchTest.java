/*
 * Drives the search screen by typing into its text field and firing the keyboard search action,
 * then checks the server's result list and the stored search history. The helper search sets the
 * text and fires IME_ACTION_SEARCH, and row reads one text view from an adapter row built on the
 * spot. The history test depends on entries being ordered by a time kept to the second, so it
 * sleeps before some searches. The After hook waits for any waiting dialog to close, so a request
 * still running does not spill into the next test.
 */
package com.veldetro.project.gxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetro.project.gxapp.view.activity.search.SearchActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

    /**
     * A latest dialog that is still showing means a request has not answered yet; waiting here
     * keeps its answer out of the next test.
     */
    @After
    public void settle() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static void search(SearchActivity s, String query) {
        EditText ev = s.findViewById(R.id.ev_content);
        ev.setText(query);
        // Firing the editor action goes through the same listener as the keyboard's search key, so
        // the whole submit path runs.
        ev.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String row(ListView list, int i, int textId) {
        // Passing a null convertView makes the adapter inflate a fresh row, so the text read
        // belongs to item i whether or not the ListView has laid out any children.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString();
    }

    @Test
    public void searchShowsServerResultsAndRemembersTheQuery() throws Exception {
        SearchActivity s = start(SearchActivity.class);
        search(s, "樱花");
        ListView results = s.findViewById(R.id.list_search);
        // The result adapter is only set once the server has answered, so a non-null adapter means
        // the results are in.
        waitFor(() -> results.getAdapter() != null);
        int n = results.getAdapter().getCount();
        assertTrue(n > 0);
        for (int i = 0; i < n; i++) {
            assertTrue(row(results, i, R.id.tv_article_title).contains("樱花"));
        }
        // The count label carries the number of rows; for example, 3 results give 搜索到3条相关新闻.
        assertEquals("搜索到" + n + "条相关新闻", ((TextView) s.findViewById(R.id.tv_listNum)).getText().toString());
        assertEquals(View.VISIBLE, s.findViewById(R.id.lin_content).getVisibility());
        // Tapping the clear icon brings back the history panel, which by now holds the query just
        // sent as its only entry.
        s.findViewById(R.id.iv_delete).performClick();
        ListView history = s.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, s.findViewById(R.id.lin_history).getVisibility());
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("樱花", row(history, 0, R.id.tv_search_history));
    }

    @Test
    public void historyKeepsFiveNewestFirstDeletesOneOrAllAndEmptyQueryOnlyWarns() throws Exception {
        SearchActivity s = start(SearchActivity.class);
        ListView history = s.findViewById(R.id.listView);
        // A query of only spaces counts as empty: it shows a toast and neither opens the results
        // panel nor adds a history entry.
        search(s, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, s.findViewById(R.id.lin_content).getVisibility());
        assertEquals(0, history.getAdapter().getCount());

        String[] queries = {"云溪", "直播", "视频", "樱花", "公园", "夜市"};
        for (int i = 0; i < queries.length; i++) {
            // The sleeps before the 2nd and 6th queries make 云溪 strictly the oldest and 夜市
            // strictly the newest, even if the middle four share one second.
            if (i == 1 || i == 5) {
                Thread.sleep(1100); // the history keeps times to the second
            }
            search(s, queries[i]);
            s.findViewById(R.id.iv_delete).performClick();
        }
        // Six distinct queries leave five rows, with the newest, 夜市, first and the oldest, 云溪,
        // gone.
        assertEquals(5, history.getAdapter().getCount());
        assertEquals("夜市", history.getAdapter().getItem(0));
        for (int i = 0; i < 5; i++) {
            assertFalse("云溪".equals(history.getAdapter().getItem(i)));
        }

        // The delete icon inside row 0 removes just that entry, which takes the count from 5 to 4.
        history.getAdapter().getView(0, null, history).findViewById(R.id.tv_search_delete).performClick();
        assertEquals(4, history.getAdapter().getCount());
        assertFalse("夜市".equals(history.getAdapter().getItem(0)));
        // Searching 夜市 again brings the count back to 5; the repeat that follows must update that
        // entry in place rather than evict another.
        search(s, "夜市");
        s.findViewById(R.id.iv_delete).performClick();
        search(s, "夜市"); // already listed (newest): nothing is dropped
        s.findViewById(R.id.iv_delete).performClick();
        assertEquals(5, history.getAdapter().getCount());
        search(s, "灯会");
        search(s, "庙会"); // the field is not cleared in between
        s.findViewById(R.id.iv_delete).performClick();
        // The history is already at five, so the two new queries leave it at five.
        assertEquals(5, history.getAdapter().getCount());
        // iv_delete_h empties the whole history at once.
        s.findViewById(R.id.iv_delete_h).performClick();
        assertEquals(0, history.getAdapter().getCount());
    }
}
