package collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BinaryOperator;
import java.util.function.Function;

import app.model.Entity;
import app.util.consumer.Mapper;
import app.util.consumer.Predicate;

/**
 * The list the repositories, the response models and the sync tasks pass entities around in.
 * One class under the package spellings the tree imports (app.collection, app.list, entity,
 * entities, results, lists).
 */
public class EntityList<T> extends ArrayList<T>
{
    public EntityList()
    {
    }

    public EntityList(int initialCapacity)
    {
        super(initialCapacity);
    }

    public EntityList(Collection<? extends T> items)
    {
        super(items != null ? items : Collections.<T>emptyList());
    }

    /**
     * Maps every item of a response list into an entity; a null list gives an empty one.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public EntityList(Collection<?> items, Mapper mapper)
    {
        super(items != null ? items.size() : 0);
        if (items != null)
        {
            for (Object item : items)
            {
                add((T) mapper.map(item));
            }
        }
    }

    /**
     * The items that pass the predicate, in order.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public EntityList<T> filter(Predicate predicate)
    {
        EntityList<T> result = new EntityList<>();
        for (T item : this)
        {
            if (predicate.test(item))
            {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Every item turned into another kind of entity by the mapper (for example an entity into its
     * meta).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <R> EntityList<R> ofKind(Mapper mapper)
    {
        return new EntityList<R>(this, mapper);
    }

    /**
     * The unique identifiers of the entities, in list order.
     */
    public List<String> ids()
    {
        List<String> ids = new ArrayList<>(size());
        for (T item : this)
        {
            ids.add(((Entity) item).uuid);
        }
        return ids;
    }

    /**
     * A stream collector that gathers into an EntityList.
     */
    public static <T> java.util.stream.Collector<T, ?, EntityList<T>> collector()
    {
        return new Collector<>();
    }

    /**
     * Gathers stream or chain items into an EntityList.
     */
    public static class Collector<T> implements java.util.stream.Collector<T, EntityList<T>, EntityList<T>>
    {
        @Override
        public java.util.function.Supplier<EntityList<T>> supplier()
        {
            return EntityList::new;
        }

        @Override
        public BiConsumer<EntityList<T>, T> accumulator()
        {
            return EntityList::add;
        }

        @Override
        public BinaryOperator<EntityList<T>> combiner()
        {
            return (left, right) -> {
                left.addAll(right);
                return left;
            };
        }

        @Override
        public Function<EntityList<T>, EntityList<T>> finisher()
        {
            return Function.identity();
        }

        @Override
        public Set<Characteristics> characteristics()
        {
            return EnumSet.of(Characteristics.IDENTITY_FINISH);
        }
    }

    public static final class EntityCollector<T> extends Collector<T>
    {
    }

    public static final class Accumulator<T> extends Collector<T>
    {
    }
}
