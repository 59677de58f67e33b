/*
 * Lists items with a name, up and down arrows and a delete button, and hands delete taps to the
 * caller through onDelete. The caller owns the list's contents through getItems. Reordering
 * happens by arrow taps, which swap an entry with its neighbour, or by drags reported to
 * onItemMove. After either, rows are rebound and, after a short delay, focus is moved to the
 * entry's new row through the caller's findViewHolderAtPosition function.
 */
package com.cysarex.glassessettings.ui.settings.glasses_fav;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import databinding.DeleteFavItemBinding;

import kotlin.jvm.internal.Intrinsics;

import itemtouch.ItemTouchAdapter;

import com.cysarex.bluetooth_library.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

import strings.StringIds;

public final class DeleteFavAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {
   /**
    * Caller-supplied lookup from adapter position to the holder now showing it. A null result
    * means no visible row and skips focusing.
    */
   private final Function1<? super Integer, ? extends RecyclerView.ViewHolder> findViewHolderAtPosition;
   private final Function1<? super Integer, kotlin.Unit> onDelete;
   private final Context context;
   /**
    * Empty until callers fill it through getItems. Changes made that way need their own notify
    * call before the list is redrawn.
    */
   private final List<Item> items;

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Casts because onCreateViewHolder only produces DeleteItemViewHolder.
      this.bindItem((DeleteFavAdapter.DeleteItemViewHolder)holder, position);
   }

   public DeleteFavAdapter(Function1<? super Integer, ? extends RecyclerView.ViewHolder> findViewHolderAtPosition, Function1<? super Integer, kotlin.Unit> onDelete, Context context) {
      super();
      Intrinsics.checkNotNullParameter(findViewHolderAtPosition, "findViewHolderAtPosition");
      Intrinsics.checkNotNullParameter(onDelete, "onDelete");
      Intrinsics.checkNotNullParameter(context, "context");
      this.findViewHolderAtPosition = findViewHolderAtPosition;
      this.onDelete = onDelete;
      this.context = context;
      this.items = new ArrayList<Item>();
   }

   public final List<Item> getItems() {
      return this.items;
   }

   /**
    * Defers focusing by 50 ms on the Looper of the calling thread, so the rows from the preceding
    * notify call can be laid out before the holder at the new position is looked up.
    */
   private final void focusItemDelayed(final int position) {
      (new Handler()).postDelayed(new Runnable() {
         public final void run() {
            focusItem(DeleteFavAdapter.this, position);
         }
      }, 50L);
   }

   public void bindItem(final DeleteFavAdapter.DeleteItemViewHolder holder, final int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      final Item item = (Item)this.items.get(position);
      holder.getNameView().setText((CharSequence)item.getName());
      // The first row cannot move up and the last cannot move down, because the swap would use
      // index -1 or size. With two items, row 0 shows only down and row 1 only up.
      holder.getMoveUpButton().setEnabled(position != 0);
      holder.getMoveDownButton().setEnabled(position != this.items.size() - 1);
      holder.getDeleteButton().setContentDescription(this.context.getString(StringIds.deleteFavDescription, new Object[]{item.getName()}));
      holder.getMoveUpButton().setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            // Uses the row's current position at tap time, since earlier moves may have shifted
            // it. Tapping up on row 1 swaps entries 0 and 1 and moves focus to row 0.
            int pos = holder.getBindingAdapterPosition();
            Collections.swap(DeleteFavAdapter.this.items, pos - 1, pos);
            // Every row is rebound so arrow enabling and captured listeners match the new order.
            DeleteFavAdapter.this.notifyDataSetChanged();
            DeleteFavAdapter.this.focusItemDelayed(pos - 1);
         }
      });
      holder.getMoveDownButton().setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            int pos = holder.getBindingAdapterPosition();
            Collections.swap(DeleteFavAdapter.this.items, pos + 1, pos);
            DeleteFavAdapter.this.notifyDataSetChanged();
            DeleteFavAdapter.this.focusItemDelayed(pos + 1);
         }
      });
      holder.getDeleteButton().setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            // Sends the row's position at tap time, so a row that was dragged after binding
            // reports its current index. Removing the entry is left to the caller.
            DeleteFavAdapter.this.onDelete.invoke(holder.getBindingAdapterPosition());
         }
      });
   }

   @Override
   public DeleteFavAdapter.DeleteItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      DeleteFavItemBinding binding = DeleteFavItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
      return new DeleteFavAdapter.DeleteItemViewHolder(binding);
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public boolean onItemMove(int fromPosition, int toPosition) {
      List<Item> movedItems = this.items;
      // Takes the entry out and reinserts it at the target index. For [A, B, C], moving 2 to 0
      // removes C and gives [C, A, B].
      movedItems.add(toPosition, movedItems.remove(fromPosition));
      this.notifyItemMoved(fromPosition, toPosition);
      // Both rows are rebound so their arrows reflect their new places; in the example, C at 0
      // loses its up arrow.
      this.notifyItemChanged(fromPosition);
      this.notifyItemChanged(toPosition);
      this.focusItemDelayed(toPosition);
      return true;
   }

   // Moves focus to the item view shown at the given position, if any.
   private static final void focusItem(DeleteFavAdapter adapter, int position) {
      Intrinsics.checkNotNullParameter(adapter, "this$0");
      // The lookup must return this adapter's holder type or null; null passes the cast and skips
      // focusing.
      RecyclerView.ViewHolder viewHolder = (DeleteFavAdapter.DeleteItemViewHolder)adapter.findViewHolderAtPosition.invoke(position);
      if (viewHolder != null) {
         View it = viewHolder.itemView;
         // Touch-mode focus is turned on only while focus is taken. clearFocus before requestFocus
         // forces a fresh focus change even on an already focused view, and the flag is turned
         // back off after.
         it.setFocusableInTouchMode(true);
         it.clearFocus();
         it.requestFocus();
         it.setFocusableInTouchMode(false);
      }

   }

   /**
    * Holds the four views of one row, read once from the binding.
    */
   public final class DeleteItemViewHolder extends RecyclerView.ViewHolder {
      private final TextView nameView;
      private final AppCompatImageButton moveUpButton;
      private final AppCompatImageButton moveDownButton;
      private final AppCompatImageButton deleteButton;

      public DeleteItemViewHolder(DeleteFavItemBinding binding) {
         super(binding.getRoot());
         Intrinsics.checkNotNullParameter(binding, "binding");
         TextView nameText = binding.tvName;
         Intrinsics.checkNotNullExpressionValue(nameText, "tvName");
         this.nameView = nameText;
         AppCompatImageButton button = binding.btnMoveUp;
         Intrinsics.checkNotNullExpressionValue(button, "btnMoveUp");
         this.moveUpButton = button;
         button = binding.btnMoveDown;
         Intrinsics.checkNotNullExpressionValue(button, "btnMoveDown");
         this.moveDownButton = button;
         button = binding.btnDelete;
         Intrinsics.checkNotNullExpressionValue(button, "btnDelete");
         this.deleteButton = button;
      }

      public final TextView getNameView() {
         return this.nameView;
      }

      public final AppCompatImageButton getMoveUpButton() {
         return this.moveUpButton;
      }

      public final AppCompatImageButton getMoveDownButton() {
         return this.moveDownButton;
      }

      public final AppCompatImageButton getDeleteButton() {
         return this.deleteButton;
      }
   }
}
