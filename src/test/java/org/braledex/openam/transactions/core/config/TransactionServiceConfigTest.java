/*
 * Checks by reflection that the bundle named in TransactionServiceConfig's Config annotation holds
 * both the service description key and the time-to-live label key.
 */
package org.braledex.openam.transactions.core.config;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ResourceBundle;

import org.braledex.openam.annotations.sm.Attribute;
import org.braledex.openam.annotations.sm.Config;
import org.junit.jupiter.api.Test;

class TransactionServiceConfigTest {

    @Test
    void serviceAndTimeToLiveAreLabelledInTheBundle() throws NoSuchMethodException {
        Config service = TransactionServiceConfig.class.getAnnotation(Config.class);
        // getBundle throws MissingResourceException when no bundle of that name is on the
        // classpath, which fails the test.
        ResourceBundle bundle = ResourceBundle.getBundle(service.i18nFile());
        assertTrue(bundle.containsKey(service.descriptionKey()));
        Attribute timeToLive = TransactionServiceConfig.Realm.class.getMethod("timeToLive")
                .getAnnotation(Attribute.class);
        assertTrue(bundle.containsKey(timeToLive.i18nKey()));
    }
}
