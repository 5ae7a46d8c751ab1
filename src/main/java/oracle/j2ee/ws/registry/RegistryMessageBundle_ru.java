/*
 * Holds the Russian message texts keyed by the registry message IDs, found by ResourceBundle for a
 * Russian locale and served to the logger.
 */
package oracle.j2ee.ws.registry;

import java.util.ListResourceBundle;

public class RegistryMessageBundle_ru extends ListResourceBundle implements RegistryMessageID {
    private static final Object[] MARKER_BUNDLE_CONTENTS = { "oracle.core.ojdl.logging.MessageIdKeyResourceBundle", "" };

    /**
     * The first row maps a class name to an empty string rather than a message ID; a null key or
     * value in any row would make ListResourceBundle throw NullPointerException on its first
     * lookup.
     */
    static final Object[][] contents = { MARKER_BUNDLE_CONTENTS, { "OWS-40001", "Предупреждение об обратном вызове протокола: {0}." }, { "OWS-40002", "Неопределенное значение jconcept." },
            { "OWS-40003", "Невозможно загрузить файл: {0}." }, { "OWS-40004", "Невозможно выполнить выход для контекста JAXB" }, { "OWS-40005", "Неопределенная организация." }, { "OWS-40006", "Отсутствует отображение для почтового адреса." },
            { "OWS-40007", "Неопределенная внешняя ссылка." },
            { "OWS-40008",
                    "Отсутствует соответствующий " + "атрибут отображения для почтового адреса." },
            { "OWS-40009", "Не найдено соответствие для атрибута " + "почтового адреса: {0}." } };

    protected Object[][] getContents() {
        return contents;
    }
}
