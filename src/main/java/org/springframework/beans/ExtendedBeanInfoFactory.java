package org.springframework.beans;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.lang.reflect.Method;

import org.springframework.core.Ordered;

/**
 * {@link BeanInfoFactory} implementation that returns an {@link ExtendedBeanInfo}
 * for classes with candidate write methods.
 *
 * 扩展的BeanInfo信息
 */
public class ExtendedBeanInfoFactory implements BeanInfoFactory, Ordered {

    @Override
    public BeanInfo getBeanInfo(Class<?> beanClass) throws IntrospectionException {
        // Null means this factory declines the class. Only classes with a candidate write method
        // get ExtendedBeanInfo.
        return (supports(beanClass) ? new ExtendedBeanInfo(Introspector.getBeanInfo(beanClass)) : null);
    }

    /**
     * Returns true if the given {@code beanClass} has at least one
     * candidate write method as determined by
     * {@link ExtendedBeanInfo#isCandidateWriteMethod(Method)}.
     *
     * 若存在写方法 则返回true
     */
    private boolean supports(Class<?> beanClass) {
        // getMethods includes inherited public methods. The first match ends the scan.
        for (Method method : beanClass.getMethods()) {
            if (ExtendedBeanInfo.isCandidateWriteMethod(method)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return {@link Ordered#LOWEST_PRECEDENCE}.
     *
     * 最低优先级
     */
    @Override
    public int getOrder() {
        // Lets any factory with a higher order value run first.
        return Ordered.LOWEST_PRECEDENCE;
    }

}
