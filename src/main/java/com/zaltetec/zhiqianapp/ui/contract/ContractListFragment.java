/*
 * One page of the contract list, with a type argument that decides which server list it pages
 * through. The base list fragment drives the loading, and this class supplies the endpoint for
 * each page, the Gson element type and how each contract row is drawn. Tapping a row opens the
 * contract detail screen with that contract's user, editor and book ids.
 */
package com.zaltetec.zhiqianapp.ui.contract;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.model.Contract;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.ui.base.BaseListFragment;
import com.zaltetec.zhiqianapp.util.DateUtils;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import rx.Observable;

public class ContractListFragment extends BaseListFragment<Contract> {

    /**
     * List kinds passed to newInstance; their values are not in tab order (success is 3, refused
     * is 4), so compare them by name, not by value.
     */
    public static final int TYPE_SEND = 1;
    public static final int TYPE_RECEIVED = 2;
    public static final int TYPE_REFUSED = 4;
    public static final int TYPE_SUCCESS = 3;


    /**
     * Read from the arguments in onCreate; it stays 0 until then.
     */
    private int type = 0;

    /**
     * Stores the type in the arguments bundle, so it comes back when the fragment is recreated.
     */
    public static BaseListFragment newInstance(int type) {
        BaseListFragment<Contract> fragment = new ContractListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        type = getArguments().getInt("type");
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_tab_square;
    }

    @Override
    protected void loadViews() {
        super.loadViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Contract contract = (Contract) parent.getItemAtPosition(position);
        // Passes the three ids the detail screen needs to look up the contract and to find the
        // other party.
        NavHelper.toContractDetailActivity(getActivity(), contract.getUserId(), contract.getEditId(), contract.getBookId());
    }

    @Override
    protected QuickAdapter<Contract> getAdapter() {
        return new QuickAdapter<Contract>(getActivity(), R.layout.item_list_contract) {
            @Override
            protected void convert(BaseAdapterHelper helper, Contract item) {
                helper.setText(R.id.text_contract_type, item.getTypeName());
                User user1 = item.getUser();
                User user2 = item.getEditor();
                User otherUser;
                // Shows the party other than the signed-in user: if the signed-in id equals the
                // contract's user id the editor is shown, otherwise the user is.
                if (UserDao.get().getId() == user1.getId()) {
                    otherUser = user2;
                } else {
                    otherUser = user1;
                }
                helper.setText(R.id.text_user_name, otherUser.getName());
                helper.setText(R.id.text_contract_book, item.getBook().getName());
                helper.setText(R.id.text_contract_time, DateUtils.format(new Date(item.getCreateTime()), "MM月dd日 HH:mm"));
                ViewUtils.setUserHead(getActivity(), helper.getView(R.id.img_user_head), otherUser.getUserImgMiddle());

                // Badges show for an author or editor type of 3 or above; for example authorType 2
                // hides the author badge, while 3 or 4 shows it.
                helper.setVisible(R.id.img_auth_author, otherUser.getAuthorType() >= 3);
                helper.setVisible(R.id.img_auth_editor, otherUser.getEditorType() >= 3);
            }
        };
    }

    @Override
    protected Type getDataType() {
        // The anonymous TypeToken subclass keeps the generic List<Contract> type, which erasure
        // would otherwise lose, so Gson can parse into it.
        return new TypeToken<List<Contract>>() {
        }.getType();
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected Observable<List<GsonResult<List<Contract>>>> getObservable(int page) {
        // Picks the endpoint by type; any other value, including the default 0, falls back to the
        // received list.
        if (type == TYPE_SEND) {
            return Api.getInviteOtherContractList(page);
        } else if (type == TYPE_RECEIVED) {
            return Api.getInviteMeContractList(page);
        } else if (type == TYPE_REFUSED) {
            return Api.getRefuseContractList(page);
        } else if (type == TYPE_SUCCESS) {
            return Api.getSuccessContractList(page);
        }
        return Api.getInviteMeContractList(page);
    }
}
