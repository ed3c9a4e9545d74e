/*
 * Keeps one URLClassLoader per parent class loader, plus a static SharedRegistry of URLs and
 * native library paths that is pushed into every loader, both those that exist and those created
 * later. getLoader maps a null parent to the system class loader, returns a loader of this class
 * unchanged, and otherwise reuses or creates one under the loadersByParent lock. The constructor
 * registers the new loader, which copies in everything recorded so far. Separately, named
 * LoadingState objects let threads block in blockUntilLoadingIsFinished until another thread sets
 * LOADING_FINISHED, but only once setManagerExists has been called.
 */
package ln.base_util.classloader;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import ln.base_util.ThreadUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CustomerProgramFileClassLoader extends URLClassLoader
{
  /**
   * Library name to absolute path for this loader alone; SharedRegistry writes it through
   * putLibrary, under this loader's lock.
   */
  private final Map<String, String> libraries = new HashMap<>();

  static
  {
    // Parallel-capable registration has to happen in this subclass's static initializer; if it
    // returns false, the class fails to initialise with an InternalError.
    if (!registerAsParallelCapable())
    {
      throw new InternalError();
    }
  }

  /**
   * The strong references held here keep each loader alive, so its entry in the registry's weak
   * map lasts until forceClear empties this map.
   */
  private static final Map<ClassLoader, CustomerProgramFileClassLoader> loadersByParent = new HashMap<>();

  private CustomerProgramFileClassLoader(final ClassLoader parent)
  {
    // The loader starts with no URLs; registerLoader then adds every URL and library recorded so
    // far.
    super("CustomerProgramFileClassLoader", new URL[0], parent);
    SharedRegistry.registerLoader(this);
  }

  public static ClassLoader getLoader() {
    // Passing null makes the system class loader the parent, so repeated calls return the same
    // loader.
    return getLoader(null);
  }

  public static CustomerProgramFileClassLoader getLoader(final ClassLoader parent) {
    final ClassLoader p;
    // For example, two calls with a null parent return one loader, and passing an existing loader
    // of this class returns it without taking the lock.
    if (parent == null)
      p = ClassLoader.getSystemClassLoader();
    else if (parent instanceof CustomerProgramFileClassLoader) {
      // already one of ours, no need to take the lock
      return (CustomerProgramFileClassLoader)parent;
    }
    else
      p = parent;
    synchronized (loadersByParent) {
      // computeIfAbsent under this lock yields one loader per parent even under concurrent calls;
      // the constructor runs inside it and then takes the registry lock.
      return loadersByParent.computeIfAbsent(p, CustomerProgramFileClassLoader::new);
    }
  }

  public static void addURLToAllLoaders(URL url)
  {
      SharedRegistry.addURL(url);
  }

  public static void addLibraryToAllLoaders(String libraryName, String absolutePath)
  {
    SharedRegistry.addLibrary(libraryName, absolutePath);
  }

  public static boolean libraryHasBeenLoadedAtLeastOnce(String libraryName)
  {
    // True once findLibrary on any loader has been asked for the name, whether or not a path was
    // registered for it.
    return SharedRegistry.hasLibraryBeenLoaded(libraryName);
  }

  private synchronized void putLibrary(String libraryName, String libraryPath)
  {
    this.libraries.put(libraryName, libraryPath);
  }

  public static void clear()
  {
  }

  public static void forceClear()
  {
    // Empties URLs, libraries, loaded names and the loader set, then the parent map, so the next
    // getLoader builds a fresh, empty loader; loading states, the manager flag and the blocker are
    // kept.
    SharedRegistry.clear();
    synchronized (loadersByParent) {
      loadersByParent.clear();
    }
  }

  public static void setManagerExists() {
    SharedRegistry.setManagerExists();
  }

  /**
   * Creates the named state on first use and wakes every thread waiting on it.
   */
  public static void setState(@NotNull final State state, @NotNull final String stateName) {
    SharedRegistry.setState(state, stateName);
  }

  /**
   * Returns at once unless setManagerExists was called; otherwise waits while the state is
   * LOADING_STARTED and throws if it is still IDLE.
   */
  public static void blockUntilLoadingIsFinished(@NotNull final String stateName) {
    SharedRegistry.blockUntilLoadingIsFinished(stateName);
  }

  public static void wrappedClientBlocker() {
    // Runs the Runnable given to setWrappedClientBlocker, if any was set.
    SharedRegistry.runWrappedClientBlocker();
  }

  public static void setWrappedClientBlocker(@NotNull final Runnable r) {
    SharedRegistry.setWrappedClientBlocker(r);
  }

  @Nullable
  @Override
  public String findLibrary(@NotNull String libraryName)
  {
    // The registry lock is let go before the loader's own is taken, as addLibrary holds the
    // registry while it takes each loader's.
    SharedRegistry.markLibraryLoaded(libraryName);
    // A null result means no path was registered for the name; the name is still recorded as
    // loaded.
    synchronized (this) {
      return this.libraries.get(libraryName);
    }
  }

  public enum State {
    IDLE,
    LOADING_STARTED,
    LOADING_FINISHED
  }

  /**
   * Guards one state value with its own monitor, so waiters on one name don't contend with the
   * registry lock.
   */
  private final static class LoadingState {
    @NotNull
    private State state = State.IDLE;

    private LoadingState() {

    }

    private synchronized void setState(@NotNull final State s) {
      this.state = s;
      // notifyAll rather than notify, so every thread in waitWhileLoading rechecks the new state.
      this.notifyAll();
    }

    private synchronized void waitWhileLoading() {
      // The loop rechecks the state after each ThreadUtil.wait call returns, whatever woke it.
      while (this.state == State.LOADING_STARTED) {
        ThreadUtil.wait(this, 1000L);
      }
      // Only LOADING_FINISHED lets the caller go on; IDLE here means nobody has started or
      // finished loading under this name.
      switch (this.state) {
        case LOADING_FINISHED -> {}
        default -> throw new IllegalStateException("waitWhileStateRemainsLoadingStarted: Should not happen, state=" + this.state.toString());
      }
    }
  }

  private final static class SharedRegistry
  {
    /**
     * Only the key set is read; the empty-string values carry nothing.
     */
    @NotNull
    private static final Map<CustomerProgramFileClassLoader, String> loaders = new WeakHashMap<>();
    @NotNull
    private static final Set<URL> urls = new HashSet<>();
    @NotNull
    private static final Map<String, String> libraries = new HashMap<>();
    @NotNull
    private static final Set<String> loadedLibraries = new HashSet<>();

    @NotNull
    private static Map<String, LoadingState> stateByName = new HashMap<>();

    private static boolean managerExists = false;
    private static Runnable wrappedClientBlocker = null;

    private SharedRegistry()
    {
      throw new IllegalStateException("snh");
    }

    private static synchronized void registerLoader(CustomerProgramFileClassLoader loader)
    {
      // URLs and libraries are copied before the loader joins the set, and the method is
      // synchronized, so no addURL or addLibrary can fall between the two.
      urls.forEach(loader::addURL);
      libraries.forEach(loader::putLibrary);
      loaders.put(loader, "");
    }

    private static synchronized void addURL(URL url)
    {
      urls.add(url);
      loaders.keySet().forEach(loader -> loader.addURL(url));
    }

    private static synchronized void addLibrary(String libraryName, String libraryPath)
    {
      libraries.put(libraryName, libraryPath);
      loaders.keySet().forEach(x -> x.putLibrary(libraryName, libraryPath));
    }

    private static synchronized boolean hasLibraryBeenLoaded(String libraryName)
    {
      return loadedLibraries.contains(libraryName);
    }

    private static synchronized void markLibraryLoaded(String libraryName)
    {
      loadedLibraries.add(libraryName);
    }

    protected static synchronized void clear()
    {
      loaders.clear();
      urls.clear();
      libraries.clear();
      loadedLibraries.clear();
    }

    private static synchronized boolean isManagerExists() {
      return SharedRegistry.managerExists;
    }

    private static synchronized void setManagerExists() {
      SharedRegistry.managerExists = true;
    }

    private static synchronized LoadingState getState(@NotNull final String stateName) {
      // computeIfAbsent under the registry lock gives exactly one LoadingState per name.
      return stateByName.computeIfAbsent(stateName, s -> new LoadingState());
    }

    private static void setState(@NotNull final State s, @NotNull final String stateName) {
      if (stateName == null) {
        throw new IllegalStateException("CustomerProgramFileClassLoader.Singleton.setState(*,null)");
      }
      // The lookup holds the registry lock, but the state change takes only the state's monitor.
      final LoadingState ls = getState(stateName);
      ls.setState(s);
    }

    private static void blockUntilLoadingIsFinished(@NotNull final String stateName) {
      // Without the manager flag no state is created or waited on.
      if (SharedRegistry.isManagerExists()) {
        final LoadingState ls = getState(stateName);
        ls.waitWhileLoading();
      }
    }

    private static void runWrappedClientBlocker() {
      final Runnable r;
      synchronized (SharedRegistry.class) {
        // The blocker is read under the lock and run outside it, so a blocker that runs long never
        // holds the registry lock.
        r = wrappedClientBlocker;
      }
      if (r != null) {
        r.run();
      }
    }

    private static synchronized void setWrappedClientBlocker(@NotNull final Runnable r) {
      wrappedClientBlocker = r;
    }
  }
}
