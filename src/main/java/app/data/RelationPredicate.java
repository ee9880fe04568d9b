package app.data;

import java.util.AbstractList;
import java.util.Objects;

import collection.EntityList;

import app.util.consumer.Predicate;



import app.model.FormEntity;
import app.model.Entity;
import app.model.FormVersionEntity;
import app.model.TaskMeta;

/**
 * Filter keyed by a mode number. Mode 0 checks entities against the list, mode 1 compares with the
 * first element, any other mode passes tasks not in the list.
 */
public final class RelationPredicate implements Predicate {
   public final int mode;
   public final EntityList values;

   public RelationPredicate(EntityList values, int mode) {
      this.mode = mode;
      this.values = values;
   }

   @Override
   public final boolean test(Object item) {
      int mode = this.mode;
      boolean initial = true;
      boolean result = false;
      EntityList list;
      switch(mode) {
      case 0:
         list = this.values;
         Entity entity = (Entity)item;
         // Entities absent from the list pass unchanged; only those present can be rejected below.
         result = initial;
         if(list.contains(entity)) {
            // Entities also present in the list must match all of their filtered counterparts.
            Objects.requireNonNull(entity);
            // A stored counterpart is replaced when the incoming entity changed and the stored one
            // is synced, or when the stored one is read-only.
            if(!((java.util.List<Entity>) list).stream()
                  .filter(other -> entity.equals(other))
                  .allMatch(other -> entity.hasChanged(other) && other.isSyncable() || other.isReadOnly())) {
               result = false;
            }
         }

         return result;
      case 1:
         FormVersionEntity version = (FormVersionEntity)item;
         AbstractList forms = this.values;
         // Needs a non-empty list; passes the version that the first form names as active. This
         // case falls through to the shared return.
         result = version.uuid.equals(((FormEntity)forms.get(0)).activeVersionUuid);
         break;
      default:
         list = this.values;
         if(!list.contains((TaskMeta)item)) {
            result = true;
         }
      }

      return result;
   }
}
