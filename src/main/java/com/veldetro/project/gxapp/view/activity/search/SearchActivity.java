/*
 * Offers a search box whose submitted terms are sent to the server and kept as a local history in
 * the search table of a SQLite database. A term submitted from the keyboard or picked from the
 * history list triggers httpCent.searchList with order 1, and dataBack then fills the result list
 * and its count label. The history view shows while the box is empty; the results view replaces it
 * after a search. searchList reloads list from the table, newest first; new searches and both
 * delete paths end by calling it so the history adapter shows the stored rows.
 */
package com.veldetro.project.gxapp.view.activity.search;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldetro.project.gxapp.R;
import com.veldetro.project.gxapp.model.beans.SearchHistory;
import com.veldetro.project.gxapp.model.utils.FAST;
import com.veldetro.project.gxapp.model.utils.MyDBHelper;
import com.veldetro.project.gxapp.model.utils.MyUtils;
import com.veldetro.project.gxapp.view.adapter.SearchAdapter;
import com.veldetro.project.gxapp.view.adapter.SearchContentAdapter;
import com.veldetro.project.gxapp.view.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchActivity extends BaseActivity implements SearchAdapter.AdapterClickListener {

    EditText evContent;
    TextView tv_cancel, tv_listNum;
    ListView listView,listSearch;
    ImageView iv_delete,  iv_delete_h;
    LinearLayout linHistory, linContent;
    /**
     * Handles are fetched again from mydb at each use, and several write paths close them after
     * writing.
     */
    private SQLiteDatabase dbRead, dbWrite, deletedb;
    private SearchAdapter searchAdapter;
    private SearchContentAdapter searchContentAdapter;
    private MyDBHelper mydb;
    /**
     * Server results for the current term, cleared and refilled in dataBack.
     */
    private List<SearchHistory> listHis = new ArrayList<>();
    /**
     * History terms shown by searchAdapter, newest first; searchList rebuilds it, and delete and
     * the history click index into it by position.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Scratch list holding the query rows in ascending time order before searchList copies them in
     * reverse into list.
     */
    private List<String> listnum = new ArrayList<>();
    @Override
    protected int getLayout() {
        return R.layout.activity_search;
    }

    private void init() {
        evContent = (EditText) findViewById(R.id.ev_content);
        listView = (ListView) findViewById(R.id.listView);
        linHistory = (LinearLayout) findViewById(R.id.lin_history);
        listSearch = (ListView) findViewById(R.id.list_search);
        linContent = (LinearLayout) findViewById(R.id.lin_content);
        tv_listNum = (TextView) findViewById(R.id.tv_listNum);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_delete_h = (ImageView) findViewById(R.id.iv_delete_h);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        iv_delete_h.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void initView() {
        hideTitleBar();
        init();
       setTitleBarColor(R.color.white);

        // Opens or creates the local database myDB.db at version 1. Its search table has
        // search_content and search_time columns, and searchList reads the term as the second
        // column of select *.
        mydb = new MyDBHelper(this, "myDB.db", null, 1);
        evContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //搜索功能在此处理
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (!MyUtils.isNullOrEmpty(getEditString(evContent))){
                        httpCent.searchList(getEditString(evContent),SearchActivity.this,1);
                        // The term is sent to the server with order 1 and recorded in history, and
                        // then the results view replaces the history view.
                        searchContent(getEditString(evContent));
                        linContent.setVisibility(View.VISIBLE);
                        linHistory.setVisibility(View.GONE);
                        MyUtils.hideSoftInput(SearchActivity.this);
                    }else {
                        mToast("请输入搜索内容");
                    }
                }
                return false;
            }
        });


        // searchAdapter is given list, and searchList refills that same list before calling
        // notifyDataSetChanged.
        searchAdapter = new SearchAdapter(this, list);
        searchAdapter.setAdapterClickListener(this);
        listView.setAdapter(searchAdapter);
        searchList();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Picking a history entry stamps it with the current time so it sorts as newest on
                // the next reload; the fixed-width yyyy:MM:dd HH:mm:ss text compares in time
                // order. It then runs the same server search as the keyboard path, but it neither
                // adds to history nor reloads list.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                String date = formatter.format(curDate);
                dbWrite = mydb.getWritableDatabase();
                ContentValues cv = new ContentValues();

                cv.put("search_time", date);
                //更新该条记录的搜索时间
                dbWrite.update("search", cv, "search_content = ?", new String[]{list.get(position)});
                evContent.setText(list.get(position));
                httpCent.searchList(getEditString(evContent), SearchActivity.this, 1);
                linContent.setVisibility(View.VISIBLE);
                linHistory.setVisibility(View.GONE);
                MyUtils.hideSoftInput(SearchActivity.this);
            }
        });

        evContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box, by typing or through iv_delete, switches back to the history
                // view and reloads it; non-empty text changes nothing until it is submitted.
                if (s.toString().length() == 0) {
                    linContent.setVisibility(View.GONE);
                    linHistory.setVisibility(View.VISIBLE);
                    searchList();
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchList();
    }

    @Override
    public void initData() {

    }

    @Override
    public void dataBack(Object data, int order) {
        switch (order) {
            case 1:
                // The JSON array replaces listHis, and the count label is set from its size. A new
                // adapter gets the text in the box when the response arrives.
                listHis.clear();
                listHis.addAll(FAST.parseArray((String) data, SearchHistory.class));
                tv_listNum.setText("搜索到"+listHis.size() + "条相关新闻");
                searchContentAdapter = new SearchContentAdapter(this, listHis,getEditString(evContent));
                listSearch.setAdapter(searchContentAdapter);
                searchContentAdapter.notifyDataSetChanged();
                break;
        }
        super.dataBack(data,order);
    }

    //关闭软键盘
    public void closeEV() {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(evContent.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_delete:
                evContent.setText("");
                break;
            case R.id.tv_cancel:
                finish();
                closeEV();
                break;
            case R.id.iv_delete_h:
                // Clears every row of the history table, then reloads the now empty list.
                deletedb = mydb.getWritableDatabase();
                deletedb.delete("search", null, null);
                searchList();
                break;

        }
    }

    @Override
    public void delete(int pos) {

        // Called by SearchAdapter with a row position. Every row holding the term at that position
        // in list is deleted, and then the list reloads.
        deletedb = mydb.getWritableDatabase();
        deletedb.delete("search", "search_content = ?", new String[]{list.get(pos)});
        searchList();

    }

    /**
     * 历史记录
     *
     * @param content
     */
    public void searchContent(String content) {
        // list is the history as last loaded (reloaded at the end), newest first, so with five
        // entries index 4 is the oldest and is dropped to make room for a new term.
        if (list.size() == 0) {
            // With no history loaded, the term is inserted as the first row with the current time.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            String date = formatter.format(curDate);
            dbWrite = mydb.getWritableDatabase();
            ContentValues cv1 = new ContentValues();
            cv1.put("search_content", content);
            cv1.put("search_time", date);
            dbWrite.insert("search", null, cv1);
            dbWrite.close();

        } else if (list.size() == 5 && !list.contains(content)) {
            // With five entries and a new term, every row holding the oldest term is deleted
            // first, and then the term is inserted.
            deletedb = mydb.getWritableDatabase();
            deletedb.delete("search", "search_content = ?", new String[]{list.get(4)});
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            String date = formatter.format(curDate);
            dbWrite = mydb.getWritableDatabase();
            ContentValues cv1 = new ContentValues();
            cv1.put("search_content", content);
            cv1.put("search_time", date);
            dbWrite.insert("search", null, cv1);
            dbWrite.close();
        }
        // Each loaded entry is then compared with the term: an equal entry gets its search_time
        // refreshed, and each differing entry inserts another row for the term. For example, list
        // [a, b] with term c adds two c rows; searchList groups by search_content, so c still
        // shows once.
        for (int i = 0; i < list.size(); i++) {
            if (!content.equals(list.get(i))) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                String date = formatter.format(curDate);
                dbWrite = mydb.getWritableDatabase();
                ContentValues cv1 = new ContentValues();
                cv1.put("search_content", content);
                cv1.put("search_time", date);
                dbWrite.insert("search", null, cv1);
                dbWrite.close();

            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                String date = formatter.format(curDate);
                dbWrite = mydb.getWritableDatabase();
                ContentValues cv = new ContentValues();

                cv.put("search_time", date);
                dbWrite.update("search", cv, "search_content = ?", new String[]{content});
                dbWrite.close();

            }
        }
        searchList();
    }

    private void searchList() {
        list.clear();
        listnum.clear();
        dbRead = mydb.getReadableDatabase();
        // The pattern of only % signs matches every non-null term, group by keeps one row per
        // term, and order by search_time returns oldest first.
        String sql = "select * from search where search_content like ? " +
                "group by search_content order by search_time";
        String[] selectionArgs = {"%" + "%" + "%"};
        Cursor cursor = dbRead.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String history = cursor.getString(1);
                listnum.add(history);
            }
            cursor.close();
        }
        // Copying in reverse makes list newest first, e.g. terms stamped 10:00, 11:00 and 12:00
        // come out as the 12:00 term, then 11:00, then 10:00.
        for (int i = listnum.size() - 1; i >= 0; i--) {
            list.add(listnum.get(i));
        }
        cursor.close();
        dbRead.close();
        searchAdapter.notifyDataSetChanged();
    }

}
