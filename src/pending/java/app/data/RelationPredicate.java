package app.data;

import app.dispatch.DispatchingCallback;
import app.dispatch.ForwardingListener;

import java.util.AbstractList;
import java.util.Objects;

import app.list.EntityList;

import app.util.consumer.Predicate;

import lh.a0_2;
import lh.a0_2$a;
import lh.e0_2;
import lh.f0_2;
import lh.g0_2;
import lh.m_2;
import lh.n_2;

import app.events.g2_2;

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
            e0_2 stream = g0_2.a(list);
            Objects.requireNonNull(entity);
            DispatchingCallback filterFunction = new DispatchingCallback(entity, 1);
            a0_2 pipeline = (a0_2) stream;
            lh.a_2 filtered = new a0_2$a(pipeline, f0_2.I, filterFunction);
            ForwardingListener matchFunction = new ForwardingListener(entity, 1);
            m_2 matchKind = m_2.ALL;
            if(!(Boolean) filtered.c(new n_2<>(new g2_2(matchKind, matchFunction, 7)))) {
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
