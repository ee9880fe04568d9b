/*
 * Tests an item against a fixed entity list in a mode chosen at construction. Mode 0 passes items
 * the list does not contain. Modes 1 to 4 cast the item to one of four metadata types and pass it
 * when the list contains it. Any other mode compares a form's uuid with the formUuid of the list's
 * first element. Repository.diff uses mode 0 to keep incoming entities that are not yet stored.
 */
package app.data;

import java.util.AbstractList;

import collection.EntityList;
import app.model.CaseMeta;
import app.model.Entity;
import app.model.FormEntity;
import app.model.FormVersionEntity;
import app.model.GroupMemberMeta;
import app.model.GroupMeta;
import app.model.NotificationMeta;

import app.util.consumer.Predicate;

public final class ContainsPredicate implements Predicate {
   public final int mode;
   public final EntityList values;

   public ContainsPredicate(EntityList values, int mode) {
      this.mode = mode;
      this.values = values;
   }

   @Override
   public final boolean test(Object item) {
      int mode = this.mode;
      boolean result = false;
      EntityList list;
      switch(mode) {
      case 0:
         list = this.values;
         if(!list.contains((Entity)item)) {
            result = true;
         }

         return result;
      case 1:
         list = this.values;
         if(list.contains((CaseMeta)item)) {
            result = true;
         }

         return result;
      case 2:
         list = this.values;
         if(list.contains((GroupMemberMeta)item)) {
            result = true;
         }

         return result;
      case 3:
         list = this.values;
         if(list.contains((GroupMeta)item)) {
            result = true;
         }

         return result;
      case 4:
         list = this.values;
         if(list.contains((NotificationMeta)item)) {
            result = true;
         }

         return result;
      // Only element 0 is read, so this mode needs a non-empty list whose first element is a
      // FormVersionEntity.
      default:
         FormEntity form = (FormEntity)item;
         AbstractList versions = this.values;
         return form.uuid.equals(((FormVersionEntity)versions.get(0)).formUuid);
      }
   }
}
