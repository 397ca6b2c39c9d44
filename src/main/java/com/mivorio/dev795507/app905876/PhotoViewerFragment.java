package com.mivorio.dev795507.app905876;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET = "asset";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private SessionManager sessionManager;

    public static PhotoViewerFragment newInstance(String asset, String title, String caption, boolean captionsVisible, SessionManager sessionManager) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET, asset);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.sessionManager = sessionManager;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        view.findViewById(R.id.caption_layout).setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.INVISIBLE);

        // A page the pager restores after recreation was not made by newInstance.
        if (sessionManager == null)
            sessionManager = SessionManager.getInstance(inflater.getContext());
        sessionManager.loadPhoto(args.getString(ARG_ASSET), view.findViewById(R.id.photo));
        getActivity().registerForContextMenu(view);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set. The state is kept in
     * the arguments, so a view made later, or after recreation, starts with it.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        View captions = getView() != null ? getView().findViewById(R.id.caption_layout) : null;
        if (captions == null)
            return;

        captions.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (animate)
            captions.startAnimation(AnimationUtils.loadAnimation(captions.getContext(), visible ? android.R.anim.fade_in : android.R.anim.fade_out));
    }
}
