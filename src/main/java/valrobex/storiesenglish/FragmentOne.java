package valrobex.storiesenglish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the stories of the category named by the "categoryName" argument, all as story rows.
 */
public class FragmentOne extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one, container, false);
        String categoryName = getArguments().getString("categoryName");
        List<StoryLi> list = new ArrayList<>();
        for (StoryLi story : Home.readStories(getActivity()).get(categoryName)) {
            list.add(new StoryLi(story.getName(), story.getContent(), R.mipmap.ic_launcher, story.getDescription()));
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Every row is a story: the view types are all ITEM (0).
        recyclerView.setAdapter(new CA(getActivity(), list, categoryName, new int[list.size()]));
        return view;
    }
}
