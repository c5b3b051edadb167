/*
 * Shows a paged, searchable list of items under three tabs and opens a PDF screen for items the
 * user has access to. onCreate wires the views to a MainViewModel: tab changes, search text,
 * pull-to-refresh and scrolling all call getData or search, and the activity redraws from the
 * observed LiveData for the list, the loading flags and errors. The first page-1 load is started
 * by the ViewModel's init flag through its observer. A static dialog field is shared between
 * showNoAccessDialog and onDestroy, and a popup menu clears the stored session and returns to the
 * login screen.
 */
package ir.renbelia.Activity.Main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import ir.renbelia.Activity.Login.LoginActivity;
import ir.renbelia.Activity.PdfViewer.PdfActivity;
import ir.renbelia.Adapter.BookAdapter;
import ir.renbelia.App.G;
import ir.renbelia.Model.ModelBook;
import ir.renbelia.Model.ModelTab;
import ir.renbelia.R;
import ir.renbelia.Utils.EndlessRecyclerViewScrollListener;
import ir.renbelia.Utils.ErrorHandling;
import ir.renbelia.Utils.SnackBarUtils;
import ir.renbelia.Utils.Tools;
import ir.renbelia.Utils.Util;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    EditText edt_search;
    TabLayout tab;
    RecyclerView recyclerView;
    BookAdapter bookAdapter;

    /**
     * Activity-side list of shown items; the books observer empties and refills this same
     * instance, which is the one passed to the adapter, instead of replacing the reference.
     */
    List<ModelBook> modelBooks = new ArrayList<>();

    CircularProgressBar progress, progress2;

    /**
     * Static so that the OK card's click listener inside showNoAccessDialog can reach the dialog
     * it belongs to; each call to showNoAccessDialog replaces it.
     */
    public static AlertDialog noAccessDialog;

    ConstraintLayout cs_no_content;
    LottieAnimationView lottie;
    SwipeRefreshLayout refreshLayout;

    EndlessRecyclerViewScrollListener scrollListener;
    MainViewModel viewModel;
    ImageView img_more;

    /**
     * Tab definitions handed to Util.setTab; throughout this class, positions 0, 1 and 2 map to
     * the categories textbook, video and book.
     */
    List<ModelTab> modelTabs = new ArrayList<>();

    //----------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Tools.setSystemBarColor(MainActivity.this, R.color.white);

        recyclerView = findViewById(R.id.recyclerView);
        tab = findViewById(R.id.tab);
        progress = findViewById(R.id.progress);
        progress2 = findViewById(R.id.progress2);
        edt_search = findViewById(R.id.edt_search);
        img_more = findViewById(R.id.img_more);
        cs_no_content = findViewById(R.id.cs_no_content);
        lottie = findViewById(R.id.lottie);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Captured once here and passed to every getData and search call made by the listeners
        // below.
        String deviceId = G.getIMEI(this);
        // Row clicks: items whose isPay() is false get the no-access dialog, and all others open
        // PdfActivity with the item's id and title as the "id" and "name" extras.
        bookAdapter = new BookAdapter(this, modelBooks, (v, position) -> {
            if (!modelBooks.get(position).isPay())
                showNoAccessDialog(this);
            else {
                Intent intent = new Intent(MainActivity.this, PdfActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", modelBooks.get(position).getId());
                bundle.putString("name", modelBooks.get(position).getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(G.context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(bookAdapter);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The next page is derived from how many items are loaded, at 10 per page: 20
                // items give ceil(2.0) = 2 and page 3, while 25 items give ceil(2.5) = 3 and page
                // 4.
                int size = (int) (Math.ceil(modelBooks.size() / 10f));
                int nextPageNumber = size + 1;
                // Paging goes on with what the list shows: the selected tab's category, searched
                // once the text has three characters, as afterTextChanged decides.
                String category = new String[]{"textbook", "video", "book"}[tab.getSelectedTabPosition()];
                String text = edt_search.getText().toString();
                if (text.length() <= 2) viewModel.getData(deviceId, String.valueOf(nextPageNumber), category);
                else viewModel.search(String.valueOf(nextPageNumber), deviceId, text, category);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        edt_search.clearFocus();
        recyclerView.requestFocus();
        // Pull-to-refresh reloads page 1 of the selected tab's category without the search text;
        // the spinner is stopped by the isLoad observer once that load ends.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                switch (tab.getSelectedTabPosition()) {
                    case 0:
                        viewModel.getData(deviceId, "1", "textbook");
                        break;
                    case 1:
                        viewModel.getData(deviceId, "1", "video");
                        break;
                    case 2:
                        viewModel.getData(deviceId, "1", "book");
                        break;
                }
            }
        });
        // ViewModel
        viewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Each emission replaces the whole list, so later pages arrive as the full accumulated
        // list rather than only the new items; an empty list shows the no-content animation.
        viewModel.books().observe(this, books -> {
            modelBooks.clear();
            modelBooks.addAll(books);
            bookAdapter.notifyDataSetChanged();
            if (modelBooks.size() != 0) {
                cs_no_content.setVisibility(View.GONE);
                lottie.pauseAnimation();
            } else {
                cs_no_content.setVisibility(View.VISIBLE);
                lottie.playAnimation();
            }
        });
        // Every error shows a snackbar with the message mapped by ErrorHandling.PersianError; when
        // ErrorHandling.isLoginRequired matches the message, this screen is also replaced by the
        // login screen.
        viewModel.error().observe(this, error -> {
            Bundle b = new Bundle();
            b.putString("type1", "text");
            b.putString("type2", ErrorHandling.PersianError(error.getMessage()));
            new SnackBarUtils(MainActivity.this, b, null);

            if (ErrorHandling.isLoginRequired(error.getMessage())) {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                finish();
            }
        });
        // The ViewModel sets this flag to true in its constructor, and LiveData delivers the
        // current value to each new observer, so page 1 of the textbook category loads when the
        // screen is first created and again whenever it is re-created with the same ViewModel.
        viewModel.isInit().observe(this, isInit -> {
            if (isInit) {
                viewModel.getData(deviceId, "1", "textbook");
            }
        });
        viewModel.isNoInternet().observe(this, isNoInternet -> {
        });
        // progress shows loading of later pages; progress2 below shows a page-1 load.
        viewModel.isLoadMore().observe(this, isLoadMore -> {
            if (isLoadMore) {
                progress.setVisibility(View.VISIBLE);
                progress.setIndeterminateMode(true);
            } else {
                progress.setVisibility(View.GONE);
                progress.setIndeterminateMode(false);
            }
        });
        // Ending a page-1 load also stops the pull-to-refresh spinner, whichever action started
        // the load.
        viewModel.isLoad().observe(this, isLoad -> {
            if (isLoad) {
                progress2.setIndeterminateMode(true);
                progress2.setVisibility(View.VISIBLE);
                cs_no_content.setVisibility(View.GONE);
                lottie.pauseAnimation();
            } else {
                progress2.setIndeterminateMode(false);
                progress2.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }
        });

        modelTabs.clear();
        modelTabs.add(new ModelTab("1", "درسنامه ها", "1"));
        modelTabs.add(new ModelTab("2", "ویدئوها", "2"));
        modelTabs.add(new ModelTab("3", "کتاب ها", "3"));
        // Tabs are built before the selection listener is attached, so building them does not
        // trigger a load through it.
        Util.setTab(this, tab, modelTabs, 0);

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabt) {
                if (tabt.getPosition() == 0) {
                    viewModel.getData(deviceId, "1", "textbook");
                } else if (tabt.getPosition() == 1) {
                    viewModel.getData(deviceId, "1", "video");

                } else if (tabt.getPosition() == 2) {
                    viewModel.getData(deviceId, "1", "book");
                }

                View customView = tabt.getCustomView();
                TextView txt = customView.findViewById(R.id.txt);
                MaterialCardView card = customView.findViewById(R.id.card);
                txt.setTextColor(getResources().getColor(R.color.white));
                card.setCardBackgroundColor(getResources().getColor(R.color.primary));
                txt.setTypeface(G.font_SamimBold);

                tabt.setCustomView(customView);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabt) {
                View customView = tabt.getCustomView();
                TextView txt = customView.findViewById(R.id.txt);
                MaterialCardView card = customView.findViewById(R.id.card);
                txt.setTextColor(getResources().getColor(R.color.txt_grey3));
                card.setCardBackgroundColor(getResources().getColor(R.color.secondary));
                txt.setTypeface(G.font_Samim);

                tabt.setCustomView(customView);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tabt) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (edt_search.getText().toString().equals("") || edt_search.getText().toString().length() <= 2) {
                    switch (tab.getSelectedTabPosition()) {
                        case 0:
                            viewModel.getData(deviceId, "1", "textbook");
                            break;
                        case 1:
                            viewModel.getData(deviceId, "1", "video");
                            break;
                        case 2:
                            viewModel.getData(deviceId, "1", "book");
                            break;
                    }
                } else {
                    switch (tab.getSelectedTabPosition()) {
                        case 0:
                            viewModel.search("1", deviceId, edt_search.getText().toString(), "textbook");
                            break;
                        case 1:
                            viewModel.search("1", deviceId, edt_search.getText().toString(), "video");
                            break;
                        case 2:
                            viewModel.search("1", deviceId, edt_search.getText().toString(), "book");
                            break;
                    }
                }
            }
        });
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(MainActivity.this, img_more);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());

                // The listener ignores which item was tapped: any item blanks the stored user
                // fields and token, then opens the login screen and finishes this one so Back does
                // not return here.
                popupMenu.setOnMenuItemClickListener(item -> {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(G.context);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("user_id", "");
                    editor.putString("name", "");
                    editor.putString("tel", "");
                    editor.putString("nationalCode", "");
                    editor.putString("token", "");
                    editor.apply();

                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();

                    return true;
                });
                popupMenu.show();
            }
        });
    }

    //----------------------------------------------------------------------------------------------
    public static void showNoAccessDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_no_access, null);
        MaterialCardView card_ok = dialogView.findViewById(R.id.card_ok);

        card_ok.setOnClickListener(v -> noAccessDialog.dismiss());

        builder.setView(dialogView);
        noAccessDialog = builder.create();
        noAccessDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        noAccessDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        noAccessDialog.setCancelable(true);

        noAccessDialog.show();

    }

    //----------------------------------------------------------------------------------------------
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static dialog would otherwise keep this screen alive.
        if (noAccessDialog != null) noAccessDialog.dismiss();
        noAccessDialog = null;
    }

    //----------------------------------------------------------------------------------------------
    private static final int RC_READ_PHONE_STATE = 123;

    /**
     * Asks for READ_PHONE_STATE through EasyPermissions, which shows the rationale with the given
     * button labels when needed; the outcome comes back through onRequestPermissionsResult.
     */
    private void requestPermissions() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};

        PermissionRequest request = new PermissionRequest.Builder(this, RC_READ_PHONE_STATE, permissions)
                .setRationale("برای دسترسی به اطلاعات تلفنی مجوز مورد نیاز است")
                .setPositiveButtonText("تایید")
                .setNegativeButtonText("لغو")
                .build();
        EasyPermissions.requestPermissions(request);
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, MainActivity.this);
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
}
