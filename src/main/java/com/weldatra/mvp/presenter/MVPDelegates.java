package com.weldatra.mvp.presenter;

/**
 * Creates the model and view named by @MVPRouter through their no-arg constructors.
 */
final class MVPDelegates {
    private MVPDelegates() {
    }

    @SuppressWarnings("unchecked")
    static <D> D newInstance(Class<?> delegateClass) {
        try {
            return (D) delegateClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("Cannot create " + delegateClass.getName(), e);
        }
    }
}
