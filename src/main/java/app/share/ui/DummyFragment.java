/*
 * Placeholder fragment: T calls super.T and then E0(false), and the view comes only from
 * onCreateView.
 */
package app.share.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garlarex.R;

/**
 * Fragment that only inflates the placeholder layout fragment_dummy.
 */
public class DummyFragment extends Fragment {

    @Override
    public void T(Bundle savedInstanceState) {
        super.T(savedInstanceState);
        E0(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dummy, container, false);

        return view;
    }

}
