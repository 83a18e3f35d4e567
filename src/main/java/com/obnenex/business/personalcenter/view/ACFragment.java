/*
 * Shows the saved accounts and lets the user switch to, add or delete one. initViews registers for
 * AccountEvent, builds the adapter over the accounts list with a footer that opens the login
 * screen, and asks the LoginPresenter to load the accounts, which arrive through showAccounts.
 * Tapping an account logs in with its stored name and password, and onLoginFinished then opens
 * MainActivity and finishes this activity. A long press confirms deletion, writes the remaining
 * list back to shared preferences as JSON, and sends the user to the login screen if the deleted
 * account was the current one.
 */
package com.obnenex.business.personalcenter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.obnenex.MainApp;
import com.obnenex.R;
import com.obnenex.adapter.AccountAdapter;
import com.obnenex.base.AbstractBaseFragment;
import com.obnenex.business.MainActivity;
import com.obnenex.business.user.presenter.LoginPresenter;
import com.obnenex.business.user.view.AccountListView;
import com.obnenex.business.loginreg.view.LoginActivity;
import com.obnenex.event.AccountEvent;
import com.obnenex.callback.ConfirmCallback;
import com.obnenex.service.bean.ACBean;
import com.obnenex.ui.sweetdialog.SweetDialog;
import com.obnenex.ui.view.ListDividerDecoration;
import com.obnenex.utils.AppUtils;
import com.obnenex.utils.DialogUtils;
import com.obnenex.utils.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ACFragment extends AbstractBaseFragment<LoginPresenter> implements AccountListView, AccountAdapter.OnAccountClickListener, AccountAdapter.OnAccountLongClickListener {

    @BindView(R.id.ac_list)
    RecyclerView mAcList;
    private AccountAdapter adapter;
    /**
     * Single list handed to the adapter; every change here is followed by notifyDataSetChanged so
     * the list on screen matches it.
     */
    private ArrayList<ACBean> accounts = new ArrayList<>();
    private LoginPresenter presenter;
    /**
     * Uid of the account in use, read from the "arg1" argument in onCreate, given to the adapter
     * and compared against the deleted account's uid.
     */
    private String userId;


    public static ACFragment newInstance(String userId) {
        ACFragment fragment = new ACFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg1", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        // Registers this fragment so acEvent receives AccountEvent posts.
        EventBus.getDefault().register(this);
        setToolbarTitle("账号管理");
        mAcList.setLayoutManager(new LinearLayoutManager(MainApp.getInstance()));

        adapter = new AccountAdapter(R.layout.ac_list_item, accounts, userId);
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.ac_list_foot, null);
        adapter.setFooterView(footView);
        mAcList.setAdapter(adapter);
        adapter.setOnAccountClickListener(this);
        adapter.setOnAccountLongClickListener(this);
        mAcList.addItemDecoration(new ListDividerDecoration(MainApp.getInstance(), LinearLayoutManager.VERTICAL, AppUtils.dpToPx(1.0F), getResources().getColor(R.color.transparent)));
        // footer opens the login screen to add another account
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "arg1" as true, the same extra sent when the account in use is deleted.
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("arg1", true));
            }
        });
        // The loaded accounts come back through showAccounts.
        presenter.loadAccountList();
    }

    @Subscribe
    public void acEvent(AccountEvent event) {
        // Only an event with finish set closes the host activity; any other AccountEvent is
        // ignored.
        if (event.finish) {
            getActivity().finish();
        }
    }

    @Override
    public void onAccountLongClick(String info, final int position) {
        DialogUtils.showConfirmDialog(getActivity(), "是否确认删除账号？", new ConfirmCallback() {
            @Override
            public void onConfirm(SweetDialog sweetDialog) {
                // The entry is read before removal so its uid can still be compared once it has
                // left the list; position is the one captured when the long press happened.
                final ACBean removedAccount = accounts.get(position);
                accounts.remove(position);
                adapter.notifyDataSetChanged();
                // The whole remaining list replaces the value under "ac_list_key"; deleting the
                // last account stores an empty JSON array, "[]".
                String data = new Gson().toJson(accounts);
                SharedPrefsUtils.putString(MainApp.getInstance(), "obnenex_xml_base", "ac_list_key", data);

                sweetDialog.dismiss();

                // deleting the account in use requires logging in again
                if (userId.equals(removedAccount.getUid())) {

                    // Drops the stored current uid before the login screen opens and this activity
                    // closes.
                    SharedPrefsUtils.remove(MainApp.getInstance(), "obnenex_xml_base", "obnenex_uid");
                    startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("arg1", true));
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onLoginFinished() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments userId stays null.
            userId = bundle.getString("arg1");
        }
    }

    @Override
    protected List<LoginPresenter> createPresenters() {
        ArrayList<LoginPresenter> presenters = new ArrayList<>();
        // The same instance goes into the returned list and the field, so direct calls reach the
        // presenter the base class holds.
        presenter = new LoginPresenter();
        presenters.add(presenter);
        return presenters;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_fragment;
    }

    @Override
    public void showAccounts(ArrayList<ACBean> temp) {
        // Appends rather than replaces: a list already holding 2 accounts that receives 3 more
        // shows 5.
        accounts.addAll(temp);
        adapter.notifyDataSetChanged();
        // The content is shown on success here as in the other list fragments.
        showContent();
    }

    @Override
    public void onAccountClick(String name, String psw) {
        // Logs in with the credentials of the tapped row.
        presenter.login(name, psw);
    }

}
