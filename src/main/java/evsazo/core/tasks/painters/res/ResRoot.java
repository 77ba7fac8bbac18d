package evsazo.core.tasks.painters.res;

/**
 * empty class showing the resource root package. Used to load resources such as
 * icons
 */
public class ResRoot {
}
