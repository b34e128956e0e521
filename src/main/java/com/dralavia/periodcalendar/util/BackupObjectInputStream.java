package com.dralavia.periodcalendar.util;

import com.dralavia.periodcalendar.model.Note;
import com.dralavia.periodcalendar.model.Period;
import com.dralavia.periodcalendar.model.User;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads a backup file's objects: the lists of periods, users and notes of the old format. Any
 * other class in the file is refused before it is created.
 */
public final class BackupObjectInputStream extends ObjectInputStream {
    private static final List<String> BACKUP_CLASSES = Arrays.asList(ArrayList.class.getName(),
            Period.class.getName(), User.class.getName(), Note.class.getName());

    public BackupObjectInputStream(InputStream in) throws IOException {
        super(in);
    }

    @Override
    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
        if (!BACKUP_CLASSES.contains(desc.getName())) {
            throw new InvalidClassException(desc.getName(), "not a class of a backup");
        }
        return super.resolveClass(desc);
    }
}
