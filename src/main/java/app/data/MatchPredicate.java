/*
 * Tests an item against a fixed entity list, with the behaviour picked by the mode given at
 * construction. Modes 0 to 4 pass an item only when the list does not contain it. Mode 5 passes a
 * form version whose uuid equals the active form version uuid of the list's first draft. Every
 * other mode passes task metadata that the list does contain. Repository.diff uses mode 0 to pick
 * stored entities that no longer appear among the incoming ones.
 */
package app.data;

import java.util.AbstractList;

import collection.EntityList;
import app.model.CaseMeta;
import app.model.DraftEntity;
import app.model.Entity;
import app.model.FormVersionEntity;
import app.model.GroupMemberMeta;
import app.model.GroupMeta;
import app.model.NotificationMeta;
import app.model.TaskMeta;

import app.util.consumer.Predicate;

public final class MatchPredicate implements Predicate {
   public final int mode;
   public final EntityList values;

   public MatchPredicate(EntityList values, int mode) {
      this.mode = mode;
      this.values = values;
   }

   @Override
   public final boolean test(Object item) {
      int mode = this.mode;
      boolean contained = false;
      boolean missing = false;
      EntityList list;
      switch(mode) {
      case 0:
         list = this.values;
         if(!list.contains((Entity)item)) {
            missing = true;
         }

         return missing;
      case 1:
         list = this.values;
         if(!list.contains((CaseMeta)item)) {
            missing = true;
         }

         return missing;
      case 2:
         list = this.values;
         if(!list.contains((GroupMemberMeta)item)) {
            missing = true;
         }

         return missing;
      case 3:
         list = this.values;
         if(!list.contains((GroupMeta)item)) {
            missing = true;
         }

         return missing;
      case 4:
         list = this.values;
         if(!list.contains((NotificationMeta)item)) {
            missing = true;
         }

         return missing;
      case 5:
         // Only element 0 is read, so the list must be non-empty and must start with a
         // DraftEntity.
         FormVersionEntity version = (FormVersionEntity)item;
         AbstractList drafts = this.values;
         return version.uuid.equals(((DraftEntity)drafts.get(0)).activeFormVersionUuid);
      default:
         list = this.values;
         if(list.contains((TaskMeta)item)) {
            contained = true;
         }

         return contained;
      }
   }
}
