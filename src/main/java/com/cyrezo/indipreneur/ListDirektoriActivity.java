/*
 * Shows a two-column grid of directory businesses loaded page by page from a remote JSON list
 * endpoint, and lets the user narrow it by category. onCreate runs init, which shows a progress
 * dialog and requests page 1. Each successful response is parsed by setDataListOfDirectory and
 * appended to the shared direktoriUKMArrayList, which backs both the grid adapter and the tap
 * handler that opens the detail screen. Pulling up from the bottom calls onRefresh, which requests
 * the next page. The filter menu opens a dialog whose spinners are filled from a second request
 * and set idSubCategory, which every list request sends as category_id.
 */
package com.cyrezo.indipreneur;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.afollestad.bridge.Bridge;
import com.afollestad.bridge.BridgeException;
import com.afollestad.bridge.Request;
import com.afollestad.bridge.Response;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.cyrezo.indipreneur.Adapter.DirectoryCategorySpinnerAdapter;
import com.cyrezo.indipreneur.Adapter.DirektoriUKMAdapter;
import com.cyrezo.indipreneur.Helper.BridgeErrorHelper;
import com.cyrezo.indipreneur.Helper.ConvertStringJsonHelper;
import com.cyrezo.indipreneur.Helper.RecyclerItemClickListener;
import com.cyrezo.indipreneur.Model.DirectoryCategory;
import com.cyrezo.indipreneur.Model.DirektoriUKM;

import java.util.ArrayList;

/**
 * The activity is its own bottom-pull listener, so onRefresh is where paging is driven from.
 */
public class ListDirektoriActivity extends AppCompatActivity implements SwipyRefreshLayout.OnRefreshListener {

    private Spinner spinKategori,spinSubkategori;
    private Button submit;
    private ProgressDialog progressDialog;
    private Dialog dialog;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter direktoriUKMAdapter;
    private SwipyRefreshLayout swipeRefreshLayout;
    private DirectoryCategorySpinnerAdapter directoryCategorySpinnerAdapter;
    private ArrayList<DirectoryCategory> directoryCategories;
    private DirectoryCategory directoryCategory;
    private DirectoryCategory subdirectoryCategory;
    private DirectoryCategorySpinnerAdapter subDirectoryCategorySpinerAdapter;
    private ArrayList<DirectoryCategory> subdirectoryCategories;
    private ArrayList<DirectoryCategory> temporary;
    /**
     * Single list shared by the grid adapter and the tap handler, so a tapped position indexes
     * straight into it and the two must hold the same items in the same order. Pages are appended
     * to it, and it is replaced only when a filter is submitted.
     */
    private ArrayList<DirektoriUKM> direktoriUKMArrayList;
    private DirektoriUKM direktoriUKM;
    /**
     * idSubCategory is the value sent as category_id. It starts empty, so the initial and paged
     * requests send an empty category_id until a filter is chosen. keywords is never reassigned in
     * this class.
     */
    private String idCategory = "";
    private String idSubCategory = "";
    private String keywords = "";
    /**
     * page is the number of the most recently requested batch and offs is the batch size sent as
     * show_amount. onRefresh raises page before requesting, and the list callback lowers it again
     * on error or a non-success status. For example, after page 3 has loaded, a pull requests page
     * 4; if that fails, page goes back to 3, so the next pull asks for 4 again.
     */
    int page=1;
    int offs=6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_direktori);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        init();
        setEvent();
    }

    private void init()
    {
        direktoriUKMArrayList = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        // Outside touches are ignored, so only a back press cancels the loader, and that closes
        // the whole activity.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.direktoriUKMRecycleView);
        // The tapped position is read from direktoriUKMArrayList and the item is passed to the
        // detail screen as the "UKM" extra.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i = new Intent(ListDirektoriActivity.this,UKMDetailActivity.class);
                i.putExtra("UKM",direktoriUKMArrayList.get(position));
                startActivity(i);
            }
        }));
        mLayoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // With BOTTOM direction only a pull past the end of the grid fires onRefresh, which loads
        // the next page.
        swipeRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        progressDialog.setMessage("Loading...");
        // The list callback dismisses this dialog on both the error and the success path.
        progressDialog.show();
        getListOfDirectory(String.valueOf(page),String.valueOf(offs) ,keywords);
    }

    /**
     * Builds a new filter dialog each time the menu item is used and points the spinner fields at
     * its views. setSpinKategori fills the category spinner asynchronously, so it stays empty
     * until that response arrives.
     */
    private void showDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialogSearch = builder.create();
        View v =getLayoutInflater().inflate(R.layout.dialog_kategori, null);
        dialogSearch.setView(v);
        spinKategori = (Spinner) v.findViewById(R.id.spin_kategori);
        spinSubkategori = (Spinner) v.findViewById(R.id.spin_subkategori);
        submit = (Button)v.findViewById(R.id.submit_kategori);
        setSpinKategori();
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting does nothing until a selection has set idSubCategory. A category
                // without subcategories copies its own id into idSubCategory, so it qualifies too.
                if(!idSubCategory.equalsIgnoreCase(""))
                {
                    progressDialog.show();
                    // A new list replaces the paged one, and empty page and show_amount values are
                    // sent, so the request carries only the category and keyword.
                    direktoriUKMArrayList = new ArrayList<DirektoriUKM>();
                    getListOfDirectory("", "",keywords);
                    dialogSearch.dismiss();
                    // filtered results are loaded at once, so paging by pull is turned off
                    swipeRefreshLayout.setEnabled(false);
                }
            }
        });

        spinKategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Android fires this for the initial position once the adapter is set, so the
                // first category is applied without user action. Categories that carry
                // subcategories reveal the second spinner and keep their children in temporary for
                // its listener.
                if(directoryCategories.get(i).getDirectoryCategories() != null )
                {
                    subDirectoryCategorySpinerAdapter = new DirectoryCategorySpinnerAdapter(ListDirektoriActivity.this,R.layout.support_simple_spinner_dropdown_item,directoryCategories.get(i).getDirectoryCategories());
                    spinSubkategori.setAdapter(subDirectoryCategorySpinerAdapter);
                    spinSubkategori.setVisibility(View.VISIBLE);
                    idCategory = directoryCategories.get(i).getCategoryId();
                    temporary = new ArrayList<>();
                    temporary = directoryCategories.get(i).getDirectoryCategories();
                }else{
                    idCategory = directoryCategories.get(i).getCategoryId();
                    spinSubkategori.setVisibility(View.GONE);
                    idSubCategory = idCategory;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinSubkategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes temporary, which holds the same list that was given to
                // spinSubkategori's adapter.
                idSubCategory = temporary.get(i).getCategoryId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Stays hidden until a category with subcategories is selected.
        spinSubkategori.setVisibility(View.GONE);
        dialogSearch.show();
    }

    /**
     * Requests the category list and passes category_list to setCategorySpinner. Both the status
     * and message fields must match, ignoring case, before anything is parsed. On a transport
     * error only a toast is shown.
     */
    private void setSpinKategori()
    {
        Bridge
                .get("http://api.directory-service.example/api/index.php/sme/category_list/format/json?X-API-KEY=YOUR_API_KEY&type=directory")
                .contentType("application/x-www-form-urlencoded")
                .request(new com.afollestad.bridge.Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException e) {
                        progressDialog.dismiss();
                        if (e != null) {
                            Toast.makeText(ListDirektoriActivity.this, BridgeErrorHelper.findErrorBridge(e.reason(),ListDirektoriActivity.this), Toast.LENGTH_SHORT).show();
                        } else {
                            String responseContent = response.asString();
                            System.out.println(responseContent);
                            JsonObject jsonObject = ConvertStringJsonHelper.convertStringJson(responseContent);
                            // Any other status or message leaves the category spinner empty and
                            // shows no message.
                            if (jsonObject.get("status").getAsString().equalsIgnoreCase("YES")
                                    && jsonObject.get("message").getAsString().equalsIgnoreCase("success")) {
                                JsonArray jsonArray = (JsonArray) jsonObject.get("category_list");
                                if(jsonArray != null)
                                {
                                    setCategorySpinner(jsonArray);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.directory, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.action_filter)
        {
            showDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns each category object into a DirectoryCategory with id and name. sub_category_list is
     * read directly for every entry, and children are attached only when that list is non-empty.
     * The spinner adapter is created once, after the whole list is built.
     */
    private void setCategorySpinner(JsonArray categories)
    {

        directoryCategories = new ArrayList<DirectoryCategory>();
        for(int i = 0 ;i<categories.size();i++)
        {
            JsonObject object = (JsonObject) categories.get(i);
            directoryCategory = new DirectoryCategory();
            JsonArray temp = object.getAsJsonArray("sub_category_list");
            directoryCategory.setCategoryId(object.get("id").getAsString());
            directoryCategory.setCategoryName(object.get("name").getAsString());
            subdirectoryCategories = new ArrayList<>();
            // An empty sub_category_list leaves the category without attached children.
            if(temp.size()>0)
            {
                for(int j = 0;j<temp.size();j++)
                {
                    JsonObject object1 = (JsonObject) temp.get(j);
                    subdirectoryCategory = new DirectoryCategory();
                    subdirectoryCategory.setCategoryId(object1.get("id").getAsString());
                    subdirectoryCategory.setCategoryName(object1.get("name").getAsString());
                    subdirectoryCategories.add(subdirectoryCategory);
                }
                directoryCategory.setDirectoryCategories(subdirectoryCategories);
            }
            directoryCategories.add(directoryCategory);
        }
        setDirectoryCategoryDataSpinner();
    }

    private void setDirectoryCategoryDataSpinner()
    {
        directoryCategorySpinnerAdapter = new DirectoryCategorySpinnerAdapter(this,R.layout.support_simple_spinner_dropdown_item,directoryCategories);
        spinKategori.setAdapter(directoryCategorySpinnerAdapter);
    }

    private void setEvent()
    {
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        }));
    }

    /**
     * Builds the list query by concatenating show_amount, page_number, idSubCategory and keywords
     * into the endpoint. The callback first stops both the progress dialog and the pull indicator,
     * so neither stays visible after any outcome. It then appends the list on success, or rolls
     * page back by one on failure.
     */
    private void getListOfDirectory(String pages,String offset,String keywords)
    {
        Bridge
                .get("http://api.directory-service.example/api/index.php/sme/list/format/json?X-API-KEY=YOUR_API_KEY&type=directory&show_amount="+offset+"&page_number="+pages+"&category_id="+idSubCategory+"&keyword="+keywords)
                .contentType("application/x-www-form-urlencoded")
                .request(new com.afollestad.bridge.Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException e) {
                        progressDialog.dismiss();
                        swipeRefreshLayout.setRefreshing(false);
                        if (e != null) {
                            page--;
                            Toast.makeText(ListDirektoriActivity.this, BridgeErrorHelper.findErrorBridge(e.reason(),ListDirektoriActivity.this), Toast.LENGTH_SHORT).show();
                        } else {
                            String responseContent = response.asString();
                            System.out.println(responseContent);
                            JsonObject jsonObject = ConvertStringJsonHelper.convertStringJson(responseContent);
                            // The same status and message check as the category request. A
                            // mismatch is treated like a network error for paging but shows no
                            // toast.
                            if (jsonObject.get("status").getAsString().equalsIgnoreCase("YES")
                                    && jsonObject.get("message").getAsString().equalsIgnoreCase("success")) {
                                JsonArray jsonArray = (JsonArray) jsonObject.get("list");
                                if(jsonArray != null)
                                {
                                    setDataListOfDirectory(jsonArray);
                                }
                            } else {
                                page--;
                            }
                        }
                    }
                });
    }

    /**
     * Appends one DirektoriUKM per JSON object and removes any literal double-quote characters
     * from each string. Every listed field must be present, because Gson's get returns null for a
     * missing key and getAsString would then throw.
     */
    private void setDataListOfDirectory(JsonArray directories)
    {
        if(!directories.isJsonNull())
        {
            direktoriUKM = null;
            for (int i = 0; i < directories.size(); i++) {
                direktoriUKM = new DirektoriUKM();
                JsonObject object = (JsonObject) directories.get(i);
                direktoriUKM.setId(object.get("id").getAsString().replace("\"",""));
                direktoriUKM.setBusinessName(object.get("business_name").getAsString().replace("\"",""));
                direktoriUKM.setBusinessField(object.get("business_field").getAsString().replace("\"",""));
                direktoriUKM.setPict(object.get("cover_picture").getAsString().replace("\"",""));
                direktoriUKM.setProfilePict(object.get("profile_picture").getAsString().replace("\"",""));
                direktoriUKM.setBusinessAddr(object.get("address").getAsString().replace("\"",""));
                direktoriUKM.setPhoneArea(object.get("phone_area").getAsString().replace("\"",""));
                direktoriUKM.setPhoneNumber(object.get("phone_number").getAsString().replace("\"",""));
                direktoriUKM.setMobileNumber(object.get("mobile_number").getAsString().replace("\"",""));
                direktoriUKM.setEmail(object.get("email").getAsString().replace("\"",""));
                direktoriUKM.setWebsite(object.get("website").getAsString().replace("\"", ""));
                direktoriUKM.setBusinessAddr(object.get("address").getAsString().replace("\"",""));
                direktoriUKM.setCityName(object.get("city_name").getAsString().replace("\"",""));
                direktoriUKM.setProvinceName(object.get("province_name").getAsString().replace("\"",""));

                direktoriUKMArrayList.add(direktoriUKM);
            }

            // A new adapter is built over the same growing list after each batch, so the grid
            // always shows every page loaded so far.
            direktoriUKMAdapter = new DirektoriUKMAdapter(direktoriUKMArrayList,this);
            recyclerView.setAdapter(direktoriUKMAdapter);
            direktoriUKMAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
            // Jumps to the newest item. For example, after pages 1 and 2 with offs 6, the list
            // holds 12 items and the grid scrolls to position 11.
            recyclerView.scrollToPosition(direktoriUKMArrayList.size()-1);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {

        // page is raised before the request so the URL asks for the next batch; the callback
        // undoes this if the request fails.
        page++;
        getListOfDirectory(String.valueOf(page),String.valueOf(offs), keywords);
    }
}
