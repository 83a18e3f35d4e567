/*
 * Dialog without a title that shows the text passed to newInstance. The text is rendered as HTML
 * in a bound TextView. It travels through the fragment's arguments, is read back in onCreate and
 * is shown in onCreateView.
 */
package com.obnenex.ui.fragment.dialogfragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnenex.R;
import com.obnenex.utils.CommonUtils;

public class CopyFragment extends DialogFragment {

    @BindView(R.id.copy_content_tv)
    TextView mCopyContentTv;
    private String content;
    Unbinder unbinder;

    public static CopyFragment newInstance(String content) {
        CopyFragment fragment = new CopyFragment();
        Bundle args = new Bundle();
        // The content is stored in the arguments bundle so it is still there when the system
        // recreates the fragment.
        args.putString("content_flag", content);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Without arguments the content stays null, and showContent then leaves the TextView as
        // inflated.
        if (bundle != null)
            content = bundle.getString("content_flag");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be removed before the dialog shows its content, so this is done
        // while the view is created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.copy_content_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        showContent();
        return rootView;
    }

    private void showContent() {
        if (CommonUtils.isNotEmpty(content)) {
            // Html.fromHtml turns the markup into styled text, so tags in the content are rendered
            // instead of shown literally.
            mCopyContentTv.setText(Html.fromHtml(content));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unbinder is null if onCreateView never ran, so the check keeps onDestroy from failing in
        // that case.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
