package ln.base_util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A list holding its elements through weak references. Cleared references are
 * dropped while the list is read.
 *
 * @param <T> element type
 */
public class WeakReferenceList<T>
{
  private final List<WeakReference<T>> references = new LinkedList<>();

  public synchronized void clear()
  {
    this.references.clear();
  }

  public synchronized void add(T object)
  {
    this.references.add(new WeakReference<T>(object));
  }

  public synchronized List<T> getObjects()
  {
    if (this.references.isEmpty())
    {
      return Collections.emptyList();
    }

    Iterator<WeakReference<T>> iterator = this.references.iterator();
    List<T>                    objects  = new ArrayList<>(this.references.size());

    while (iterator.hasNext())
    {
      T object = iterator.next().get();

      if (object == null)
      {
        iterator.remove();
        continue;
      }

      objects.add(object);
    }

    return objects;
  }

  public synchronized void remove(Object object)
  {
    Iterator<WeakReference<T>> iterator = this.references.iterator();

    while (iterator.hasNext())
    {
      Object t = iterator.next().get();

      if (t == null || t == object)
      {
        iterator.remove();
      }
    }
  }


  /**
   * Checks if the list holds no live objects.
   *
   * @return true if no referenced object is still reachable
   */
  public synchronized boolean isEmpty()
  {
    return this.getObjects().isEmpty();
  }
}
