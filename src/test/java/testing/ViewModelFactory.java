package testing;

import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.Field;

/** lifecycle keeps the first test's application in a static factory, which would then serve every test's view models. */
public final class ViewModelFactory
{
    private ViewModelFactory()
    {
    }

    public static void reset() throws ReflectiveOperationException
    {
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
    }
}
