/*
 * A token-entry text view whose tokens are User objects. Each token is drawn from an inflated chip
 * layout showing the username and an avatar that Picasso loads asynchronously. Typed text that
 * matches no suggestion becomes a User with id 0 and that text as username. An added token is
 * dropped when its username matches one already present.
 */
package com.zenbeno.nektarapps.MessageCenterController.ComposeMessage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView;
import com.zenbeno.nektarapps.CustomControls.TextDrawable;
import com.zenbeno.nektarapps.CustomTokenizer.TokenCompleteTextView;
import com.zenbeno.nektarapps.CustomUtils.Utils.DrawableUtils;
import com.zenbeno.nektarapps.Database.GeneralClasses.User;
import com.zenbeno.nektarapps.Functions.HelperFunctions;
import com.zenbeno.nektarapps.Functions.MessageFunctions;
import com.zenbeno.nektarapps.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.Collection;

public class MessageTokenizer extends TokenCompleteTextView<User> {

    public MessageTokenizer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getViewForObject(final User person) {

        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent is passed only so the chip gets matching layout params; with attachToRoot
        // false the chip is returned, not added to it.
        TokenLayout token = (TokenLayout) l.inflate(R.layout.contact_chip, (ViewGroup)MessageTokenizer.this.getParent(), false);
        ((TextView)token.findViewById(R.id.name)).setText(person.username);

        final RoundedImageView userImage = (RoundedImageView) token.findViewById(R.id.image);

        // While loading, a checkerboard placeholder shows; on failure, a 16-size user glyph. The
        // image is scaled to fit a 40dp square.
        Picasso.with(getContext())
                .load(MessageFunctions.checkForProfilePicChangesForUserID(person.userId))
                .placeholder(new DrawableUtils().getVectorDrawableByResId(getContext(), R.drawable.ic_checkerboard_pattern))
                .error(new TextDrawable(getContext(), userImage.getResources(), getContext().getString(R.string.fa_user), 16.0f, R.color.lightGray))
                .resize(HelperFunctions.dpToPixels(40), HelperFunctions.dpToPixels(40)).centerInside()
                .into(keepTarget(userImage, new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        userImage.setImageDrawable(new BitmapDrawable(userImage.getResources(), bitmap));
                        // Each callback redraws this text view so the avatar change shows in the
                        // token.
                        MessageTokenizer.this.invalidate();
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        userImage.setImageDrawable(errorDrawable);
                        MessageTokenizer.this.invalidate();
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        userImage.setImageDrawable(placeHolderDrawable);
                        MessageTokenizer.this.invalidate();
                    }
                }));

        return token;
    }

    /**
     * Keeps a strong reference to the target on the view so it stays alive until the load ends.
     */
    private static Target keepTarget(View view, Target target) {
        // The tag is keyed by R.id.image so it leaves the view's plain tag alone; a later load on
        // the same view replaces the stored target.
        view.setTag(R.id.image, target);
        return target;
    }

    @Override
    protected User defaultObject(String completionText) {
        // Only the username carries the typed text; the other fields get 0, "" and false.
        return new User(0, completionText, "", false);
    }

    @Override
    public void addObject(final User object) {
        super.addObject(object);
    }

    /**
     * The token is skipped when a token with the same username is already present.
     */
    @Override
    public void addObject(final User object, final CharSequence originalText) {
        boolean alreadyAdded = false;
        for(User user : getObjects()) {
            // The match is case-sensitive and is on username alone, so two users with the same
            // name cannot both be added. A null username on the incoming object throws
            // NullPointerException.
            if (object.username.equals(user.username)) {
                alreadyAdded = true;
            }
        }

        if(!alreadyAdded) {
            super.addObject(object, originalText);
        }
    }

    @Override
    public void addObjects(Collection<User> objects) {
        super.addObjects(objects);
    }
}
