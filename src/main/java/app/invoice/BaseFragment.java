/*
 * Gives fragments their host as a MainDrawerActivity, set in onAttach; attaching to any other host
 * throws ClassCastException.
 */
package app.invoice;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jalnoria.eber.driver.MainDrawerActivity;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected MainDrawerActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainDrawerActivity) context;
    }
}
