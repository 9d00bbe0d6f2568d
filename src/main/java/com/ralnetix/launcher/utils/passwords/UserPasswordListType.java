package com.ralnetix.launcher.utils.passwords;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.PasswordEntry;

/** Gson type of the saved "UserPasswords" list. */
public class UserPasswordListType extends TypeToken<List<PasswordEntry>> {
}
