/*
 * Feeds a RecyclerView that mixes story cards with native ad slots. The caller passes a story list
 * and a parallel viewTypes array; getItemViewType reads the array by position, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it. Story cards show a Read or Unread
 * label from titles stored through SharedPreference and open MainActivity on tap. Their popup menu
 * adds a favourite or marks the story read, then rebinds every row. Ad rows load a fresh ad
 * request on each bind.
 */
package valrobex.storiesenglish;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.Collections;
import java.util.List;

public class CA extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Indexed by the same positions as viewTypes, so each ad position still needs a placeholder
     * entry here; getItemCount uses its size.
     */
    List<StoryLi> StoryLiList = Collections.emptyList();
    private Context mContext;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    private String section;
    SharedPreference sharedPreference;
    /**
     * One view type per adapter position. It must be at least as long as the story list, since
     * getItemViewType indexes it directly.
     */
    int[] viewTypes;

    static final int ITEM = 0;

    static final int NATIVE_AD = 1;

    /**
     * Creates its own SharedPreference helper, which checkStatusNow and the popup menu use for
     * reads and writes.
     */
    public CA(Context mContext,List<StoryLi> storyLiList,String section,int[] viewTypes) {
        this.mContext = mContext;
        this.StoryLiList = storyLiList;
        this.section=section;
        sharedPreference = new SharedPreference();
        this.viewTypes=viewTypes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        ViewHolder viewHolder = null;

        // Both branches inflate without attaching to the parent, so RecyclerView can add the view
        // itself.
        if (viewType == ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewlist, parent, false);

            viewHolder=new ItemViewHolder(view);


        }
        else if (viewType == NATIVE_AD) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_express_ad_container, parent, false);
            viewHolder = new AdViewHolder(view);

        }

            return viewHolder;
    }

    class ItemViewHolder extends ViewHolder {

        public TextView title,description, count;
        public ImageView thumbnail, overflow;
        public CardView containerView;

        /**
         * Looks up each child view once, so later binds reuse the references.
         */
        ItemViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.storyTitle);
            description = view.findViewById(R.id.descriptionfewchars);
            count = view.findViewById(R.id.count);
            thumbnail = view.findViewById(R.id.thumbnail);
            overflow = view.findViewById(R.id.overfloww);
            containerView=view.findViewById(R.id.containerView);



        }


    }




     /**
      * Common base, so onCreateViewHolder can hold either an item holder or an ad holder in one
      * variable.
      */
     class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);

        }
    }

    class AdViewHolder extends ViewHolder {
       NativeExpressAdView adView;
        public AdViewHolder(View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.nativeAdView);
        }
    }

    /**
     * Returns true only when a stored status string equals the title exactly. An empty list, or
     * any exception while reading preferences, counts as unread.
     */
    Boolean checkStatusNow(final String storyLiTitle)
    {
        try {List<String> statusList = sharedPreference.fetchStatusOfItem(mContext);
            if(statusList.size()==0)
            {
                return false;
            }
            else {
                for (String status : statusList) {
                    if (status.equals(storyLiTitle)) {

                        return true;
                    }
                }
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position){


        if (viewHolder.getItemViewType() == ITEM) {


            final ItemViewHolder holder=(ItemViewHolder)viewHolder;

            // position indexes StoryLiList directly, which relies on the list holding a
            // placeholder at every ad position.
            final StoryLi storyLi = StoryLiList.get(position);
            holder.title.setText(storyLi.getName());

            // Status is read on every bind, so a notifyDataSetChanged after a status change
            // refreshes this label.
            Boolean newStatus = checkStatusNow(storyLi.getName());

            if(newStatus)
            {
                holder.count.setText("Read");
            }
            else {
                holder.count.setText("Unread");
            }
            holder.overflow.setImageResource(R.drawable.omenu4);
            holder.thumbnail.setImageResource(storyLi.getThumbnail());
            holder.description.setText(storyLi.getDescription());
            // Count, title, description and thumbnail all open MainActivity with the title, content
            // and thumbnail extras.
            holder.count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(),MainActivity.class).putExtra("getTitle",storyLi.getName()).putExtra("storycontent",storyLi.getContent()).putExtra("thumbnail",storyLi.getThumbnail());
                    v.getContext().startActivity(intent);
                }
            });
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(),MainActivity.class).putExtra("getTitle",storyLi.getName()).putExtra("storycontent",storyLi.getContent()).putExtra("thumbnail",storyLi.getThumbnail());
                    v.getContext().startActivity(intent);
                }
            });
            holder.description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(),MainActivity.class).putExtra("getTitle",storyLi.getName()).putExtra("storycontent",storyLi.getContent()).putExtra("thumbnail",storyLi.getThumbnail());
                    v.getContext().startActivity(intent);
                }
            });
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(),MainActivity.class).putExtra("getTitle",storyLi.getName()).putExtra("storycontent",storyLi.getContent()).putExtra("thumbnail",storyLi.getThumbnail());
                    v.getContext().startActivity(intent);
                }
            });


            holder.overflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the position captured at bind time to pick the story handed to the
                    // popup.
                    showPopupMenu(holder.overflow,StoryLiList.get(position),newStatus);
                }
            });
            setAnimation(holder.containerView,position);
        } else if (viewHolder.getItemViewType() == NATIVE_AD) {
            AdViewHolder adHolder = (AdViewHolder) viewHolder;
            // A new request is built and loaded each time the ad row is bound, including rebinds
            // after notifyDataSetChanged.
            AdRequest adRequest = new AdRequest.Builder().build();
            adHolder.adView.loadAd(adRequest);

        }
    }



    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slidee);
            viewToAnimate.startAnimation(animation);
            // Raising lastPosition means scrolling back up to earlier rows does not replay the
            // slide; only rows past the furthest one seen animate.
            lastPosition = position;
        }
    }

    private void showPopupMenu(View view,StoryLi storyLi,Boolean newStatus) {
        // inflate menu
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_storyli, popup.getMenu());
        // The listener keeps the StoryLi, so the chosen action applies to the row whose menu was
        // opened.
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(storyLi));
        popup.show();
    }

    /**
     * Click listener for popup menu items
     */
     class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        StoryLi storyLi;
        public MyMenuItemClickListener(StoryLi storyLi) {
            this.storyLi = storyLi;

        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Favourite stores the story through SharedPreference. Play next records its title as
            // read, which makes checkStatusNow return true for it. Both rebind all rows; any other
            // item returns false as unhandled.
            switch (menuItem.getItemId()) {
                case R.id.action_add_favourite:
                    sharedPreference.addFavorite(mContext,storyLi);
                    notifyDataSetChanged();
                    Toast.makeText(mContext, "Updated favourites", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    return true;
                case R.id.action_play_next:
                    Toast.makeText(mContext,"updating status...",Toast.LENGTH_SHORT).show();
                    sharedPreference.updateStatus(mContext,storyLi.getName());
                    Toast.makeText(mContext,"updated successfully",Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                    return true;
                default:
            }
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the story list alone, ad placeholders included.
        return StoryLiList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Throws if position lies beyond viewTypes, which is why that array must cover the whole
        // list.
        return viewTypes[position];
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
