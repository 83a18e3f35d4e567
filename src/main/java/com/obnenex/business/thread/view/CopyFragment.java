/*
 * Dialog fragment that displays a piece of HTML text. newInstance stores the string in the
 * arguments under content_flag, and onCreate reads it back. onCreateView removes the title,
 * inflates the layout, binds the TextView and renders the content with Html.fromHtml. The bindings
 * are released in onDestroy.
 */
package com.obnenex.business.thread.view;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obnenex.R;
import com.obnenex.utils.AppUtils;

public class CopyFragment extends DialogFragment {
  @BindView(R.id.copy_content_tv) TextView mCopyContentTv;
  private String content;
  Unbinder unbinder;

  public static CopyFragment newInstance(String content) {
    CopyFragment fragment = new CopyFragment();
    Bundle args = new Bundle();
    // Passing content through the arguments lets it survive the system recreating the fragment.
    args.putString("content_flag", content);
    fragment.setArguments(args);
    return fragment;
  }

  private void showContent() {
    // Content that fails AppUtils.isValidString leaves the TextView as inflated.
    if (AppUtils.isValidString(content)) {
      mCopyContentTv.setText(Html.fromHtml(content));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      content = args.getString("content_flag");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Removes the dialog's title bar before the content view is attached.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    View view = inflater.inflate(R.layout.copy_content_fragment, container, false);
    unbinder = ButterKnife.bind(this, view);
    showContent();
    return view;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // unbinder stays null if onCreateView never ran, hence the check.
    if (unbinder != null) unbinder.unbind();
  }
}
