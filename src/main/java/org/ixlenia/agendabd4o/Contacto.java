/*
 * A mutable contact record of eight text fields, filled in order by the constructor and changed
 * through the setters. Agenda stores these objects in the container, which writes its whole list
 * with Java serialization, so the class must stay Serializable. An edit made through the setters
 * reaches the file only when Agenda's actualizarContacto stores and commits this same object.
 */
package org.ixlenia.agendabd4o;

import java.io.Serializable;

/**
 * <p>Um contacto da agenda.</p>
 * <br>
 *
 */
public class Contacto implements Serializable {

    /**
     * Changing this value makes ObjectInputStream refuse agenda files written with the old one,
     * and the container then fails the open with IllegalStateException.
     */
    private static final long serialVersionUID = 1L;

    private String nome;
    private String apelido;
    /**
     * Kept as free text, with no date format checked here.
     */
    private String dataNascimento;
    private String telefone;
    private String telemovel;
    private String endereco;
    private String codigoPostal;
    private String localidade;

    /**
     * All eight arguments are Strings taken by position, so a swapped pair still compiles; AppTest
     * passes "" for the six fields after the surname.
     */
    public Contacto(String nome, String apelido, String dataNascimento, String telefone,
            String telemovel, String endereco, String codigoPostal, String localidade) {
        this.nome = nome;
        this.apelido = apelido;
        this.dataNascimento = dataNascimento;
        this.telefone = telefone;
        this.telemovel = telemovel;
        this.endereco = endereco;
        this.codigoPostal = codigoPostal;
        this.localidade = localidade;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getApelido() {
        return apelido;
    }

    public void setApelido(String apelido) {
        this.apelido = apelido;
    }

    public String getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(String dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getTelemovel() {
        return telemovel;
    }

    public void setTelemovel(String telemovel) {
        this.telemovel = telemovel;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getCodigoPostal() {
        return codigoPostal;
    }

    public void setCodigoPostal(String codigoPostal) {
        this.codigoPostal = codigoPostal;
    }

    public String getLocalidade() {
        return localidade;
    }

    public void setLocalidade(String localidade) {
        this.localidade = localidade;
    }
}
